/*
 * Settings screen that copies stored preferences onto its switches and labels, then writes them
 * back. Each onResume runs refreshView, which reads SharedPreHelper for the token, the shoot and
 * placement names and the switch flags. Each onPause runs saveSetting, which stores the switch
 * states, so changes made on other screens show up when the user returns. Clicks go through
 * onClick to other activities or to the unbind dialog, and turning on the auto-upload switch
 * queues local videos through LocalFileDBManager. The activity registers with EventBus in initData
 * and unregisters in onDestroy, and it receives upload counts on the main thread.
 */
package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton

import com.wg.vaxisVision.R
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.base.BaseViewModel
import com.wg.vaxisVision.connector.utils.Constant
import com.wg.vaxisVision.database.LocalFileDBManager
import com.wg.vaxisVision.databinding.ActivitySettingBinding
import com.wg.vaxisVision.entity.LocalFileBean
import com.wg.vaxisVision.event.UploadCountEvent
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.utils.Utils
import com.wg.vaxisVision.view.CommonDialog

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity<ActivitySettingBinding, BaseViewModel>(),
    View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Cached unbind dialog. Its dismiss listener sets it back to null, so the next
     * showUnbindAccount builds a new dialog with new click handlers.
     */
    private var unbindAccountDialog: CommonDialog? = null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_setting;
    }

    override fun initVariableId(): Int {
        return 0;
    }

    /**
     * Every button shares this activity's onClick, which dispatches by view id. Only the
     * auto-upload switch gets the checked-change listener, so the other switches are read only
     * when saveSetting runs in onPause.
     */
    override fun initListener() {
        binding.settingBack.setOnClickListener(this)
        binding.settingBindYueliu.setOnClickListener(this)
        binding.settingShootPlacement.setOnClickListener(this)
        binding.settingUserProtocol.setOnClickListener(this)
        binding.settingPrivyProtocol.setOnClickListener(this)
        binding.settingQuestion.setOnClickListener(this)
        binding.settingTutorial.setOnClickListener(this)
        binding.settingUnbindBt.setOnClickListener(this)
        binding.settingUploadHistory.setOnClickListener(this)
        binding.settingAutoUploadFile.setOnCheckedChangeListener(this)
    }

    override fun initData() {
        super.initData()
        // This registration pairs with the unregister in onDestroy, and refreshUploadState can
        // receive events only between the two.
        EventBus.getDefault().register(this)
        // Wraps each localized label in HTML underline and font colour tags, so the three text
        // links render underlined in blue.
        binding.settingUserProtocol.text = Html.fromHtml("<u><font color=#0A84FF>"+getString(R.string.user_protocol)+"</font></u>")
        binding.settingPrivyProtocol.text = Html.fromHtml("<u><font color=#0A84FF>"+getString(R.string.privy_protocol)+"</font></u>")
        binding.settingUnbindBt.text = Html.fromHtml("<u><font color=#0A84FF>"+getString(R.string.unbind)+"</font></u>")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_back -> {
                finishAfterTransition()
            }
            R.id.setting_bind_yueliu -> {
                startActivity(CodeLoginActivity::class.java)
            }
            R.id.setting_shoot_placement -> {
                startActivity(SelectShootActivity::class.java)
            }
            R.id.setting_user_protocol -> {
                val intent = Intent(this, ProtocolActivity::class.java)
                intent.putExtra("protocolType", "protocolWgUser")
                startActivity(intent)
            }
            R.id.setting_privy_protocol -> {
                val intent = Intent(this, ProtocolActivity::class.java)
                intent.putExtra("protocolType", "protocolWgPrivy")
                startActivity(intent)
            }
            R.id.setting_tutorial -> {
                startActivity(Intent(this, TutorialActivity::class.java))
            }
            R.id.setting_question -> {
                startActivity(Intent(this, NormalQuestionActivity::class.java))
            }
            R.id.setting_unbind_bt ->{
                showUnbindAccount()
            }
            R.id.setting_upload_history->{
                // Upload history needs a bound shoot position. With an empty shoot id a toast is
                // shown and the return leaves onClick without opening the screen.
                if(SharedPreHelper().getShootId() == ""){
                    Utils.showCenterToast(this,"请先绑定机位");
                    return;
                }
                startActivity(UploadHistoryActivity::class.java)
            }
        }
    }

    private fun showUnbindAccount(){
        // While a dialog exists, repeated taps only show it again instead of building a second
        // one.
        if(unbindAccountDialog == null){
            val listener = object :CommonDialog.CommonDialogListener{
                override fun onDismiss() {
                    unbindAccountDialog = null
                }
            }
            unbindAccountDialog = CommonDialog(R.layout.dialog_unbind_account,this,Gravity.CENTER,listener)
            // Confirm clears the account first, so the refreshView inside unbindAccount updates
            // the screen before the dialog closes.
            unbindAccountDialog?.getChildView<View>(R.id.dialog_unbind_account_confirm)?.setOnClickListener {
                unbindAccount()
                unbindAccountDialog?.dismiss()
            }
            unbindAccountDialog?.getChildView<View>(R.id.dialog_unbind_account_cancel)?.setOnClickListener {
                unbindAccountDialog?.dismiss()
            }
        }
        unbindAccountDialog?.show()
    }

    private fun unbindAccount(){
        SharedPreHelper().unbindAccount()
        // A dialog covers the activity without pausing it, so onResume does not run again.
        // Refreshing here hides the shoot section and relabels the bind entry at once.
        refreshView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a login or shoot selection made in another
        // activity shows up here.
        refreshView()
    }

    override fun onPause() {
        super.onPause()
        // Until this point the switch states exist only in the views; leaving the screen is when
        // they are stored.
        saveSetting();
    }

    private fun refreshView() {
        val prefHelper = SharedPreHelper()
        // An empty token means not logged in: the shoot section is hidden and the bind entry
        // becomes clickable. When logged in, the entry shows the bound label and stops taking
        // taps.
        if (prefHelper.getToken() != "") {
            binding.settingHasShootLy.visibility = View.VISIBLE
            binding.settingBindYueliu.text = getString(R.string.bound)
            binding.settingBindYueliu.isClickable = false
            // Both names must be non-empty to show the pair. For example, shoot "A" and placement
            // "2" give "A-2"; otherwise the placeholder "- -" is shown.
            if (prefHelper.getShootName() != "" && prefHelper.getPlacementName() != "") {
                binding.settingShootPlacement.text =
                    prefHelper.getShootName() + "-" + prefHelper.getPlacementName()
            } else {
                binding.settingShootPlacement.text = "- -"
            }
        } else {
            binding.settingHasShootLy.visibility = View.GONE
            binding.settingBindYueliu.text = getString(R.string.unbound)
            binding.settingBindYueliu.isClickable = true
        }
        // Comparing with true makes anything other than true show as unchecked, including a null
        // where the getter allows one.
        binding.settingVolumeControl.isChecked = prefHelper.getVolumeKeyRec() == true
        binding.settingPortraitShoot.isChecked = prefHelper.getPortraitShoot() == true
        binding.settingRecordTip.isChecked = prefHelper.getRecHint() == true
        // Auto upload and auto push require a bound shoot position
        if(prefHelper.getShootId() == ""){
            // Clearing the stored flags before the switches are set below makes them render
            // unchecked. Turning off clicks keeps the user from switching them on.
            prefHelper.setAutoPush(false)
            prefHelper.setAutoAdd(false)
            binding.settingAutoUploadFile.isClickable = false
            binding.settingAutoPushYueliu.isClickable = false
        }else{
            binding.settingAutoUploadFile.isClickable = true
            binding.settingAutoPushYueliu.isClickable = true
        }
        // Setting isChecked in code fires onCheckedChanged when the state actually changes. So
        // restoring a true auto-add flag here can also store the auto-upload flag and run
        // addUploadFile.
        binding.settingAutoUploadFile.isChecked = prefHelper.getAutoAdd() == true
        binding.settingAutoPushYueliu.isChecked = prefHelper.getAutoPush() == true
    }

    private fun saveSetting(){
        val prefHelper = SharedPreHelper()
        // Auto-add is stored here from the upload switch, while onCheckedChanged stores the
        // separate auto-upload flag as the switch is toggled.
        prefHelper.setVolumeKeyRec(binding.settingVolumeControl.isChecked)
        prefHelper.setPortraitShoot(binding.settingPortraitShoot.isChecked)
        prefHelper.setRecHint(binding.settingRecordTip.isChecked)
        prefHelper.setAutoAdd(binding.settingAutoUploadFile.isChecked)
        prefHelper.setAutoPush(binding.settingAutoPushYueliu.isChecked)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(buttonView?.id){
            R.id.setting_auto_upload_file->{
                // Turning the switch on queues existing videos right away. Turning it off only
                // stores the flag and removes nothing already queued.
                SharedPreHelper().setAutoUpload(isChecked)
                if(isChecked){
                    addUploadFile()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUploadState(event: UploadCountEvent){
        binding.settingUploadHistory.text = getString(R.string.uploading) + " " + event.count
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Queues every local video that is not yet in the database for upload
    private fun addUploadFile(){
        val spfHelper = SharedPreHelper()
        // Queued entries carry the shoot id, so nothing is queued without one.
        if(spfHelper.getShootId() == ""){
            return
        }
        // If getFiles returns null, the safe call skips the loop and nothing is queued.
        val files  = Utils.getFiles(Constant.videoFilePath, ArrayList<File>())
        files?.forEach {
            if (it == null){
                return;
            }
            // Files are matched by name only, so a file whose name is already in the database is
            // not queued again.
            if(!LocalFileDBManager.getInstance().isAdd(it.name)){
                // Each entry records the file's name, path and size along with the current shoot
                // and placement names and ids.
                val bean = LocalFileBean(
                    it.name.toString(),
                    it.path,
                    Utils.getFileSizeLong(it),
                    1,
                    spfHelper.getShootName(),
                    spfHelper.getShootId(),
                    spfHelper.getPlacementName(),
                    spfHelper.getPlacementId()
                )
                LocalFileDBManager.getInstance().addFile(bean)
            }
        }
    }

}
