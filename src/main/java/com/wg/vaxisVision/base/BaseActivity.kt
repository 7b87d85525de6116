/*
 * Generic base for data-bound activities. onCreate registers the activity with AppManager and
 * inflates the layout through data binding. It then creates the ViewModel from the second type
 * argument of the subclass's declared superclass and binds it both as a layout variable and as a
 * lifecycle observer. After that it runs the subclass hooks in a fixed order. It also colours the
 * status bar by activity type, resets resource configuration to defaults on every lookup, and
 * keeps at most one loading dialog on screen.
 */
package com.wg.vaxisVision.base

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Window
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.wg.vaxisVision.R
import com.wg.vaxisVision.ui.activity.MainActivity
import com.wg.vaxisVision.ui.activity.TutorialActivity
import com.wg.vaxisVision.ui.activity.VideoActivity
import com.wg.vaxisVision.utils.AppManager
import com.wg.vaxisVision.utils.Utils
import java.lang.reflect.ParameterizedType

/**
 * desc   : Activity基类
 */
abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(),
    IBaseFragment {
    //ViewDataBinding
    protected lateinit var binding: V

    //该类绑定的ViewModel
    protected lateinit var viewModel: VM

    //ViewModel的ID
    private var viewModelId = 0
    /**
     * This holds the dialog from the last showLoading so that dismissLoading and the next
     * showLoading can act on it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * It defaults to empty, and since it runs before binding exists, an override must not touch
     * binding or viewModel.
     */
    override fun initParam() {}
    private var rotateAnimation: Animation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before anything else and is undone by AppManager.remove in
        // onDestroy.
        AppManager.addActivity(this)
        // Window features must be requested before any content is set, which is why this precedes
        // the setContentView inside initViewDataBinding.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // After this call the hooks run as initParam, binding setup, initToolbar, initData,
        // initViewObservable and initListener, so only hooks from initToolbar onward may use the
        // lateinit binding and viewModel.
        super.onCreate(savedInstanceState)
        //初始化参数
        initParam()
        //初始化ViewDataBinding
        initViewDataBinding(savedInstanceState)
        //初始化toolbar
        initToolbar()
        //页面数据初始化方法
        initData()
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        initViewObservable()
        //初始化点击事件
        initListener()
        // MainActivity and TutorialActivity get the main_color status bar.
        if (this is MainActivity || this is TutorialActivity) {
            ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main_color)
                .init()
        } else {
            // VideoActivity gets no ImmersionBar setup at all, while every other activity gets the
            // title_color bar.
            if (this !is VideoActivity) {
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.title_color)
                    .init()
            }
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the binding's observers and references to this activity.
        binding.unbind()
        AppManager.remove(this)
    }

    /**
     * 初始化ToolBar
     */
    open fun initToolbar() {}

    /**
     * 初始化root view
     *
     * @param savedInstanceState
     * @return 对应布局layout的id
     */
    abstract fun initContentView(savedInstanceState: Bundle?): Int

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    abstract fun initVariableId(): Int

    /**
     * 初始化ViewDataBinding
     */
    private fun initViewDataBinding(savedInstanceState: Bundle?) {
        // The layout id comes from the subclass, and the inflated layout becomes the activity's
        // content.
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState))
        viewModelId = initVariableId()
        binding.lifecycleOwner = this
        // For MyActivity declared as BaseActivity<MyBinding, MyViewModel>, the generic superclass
        // is parameterized and index 1 is MyViewModel.
        val type = javaClass.genericSuperclass
        val modelClass: Class<VM>
        // A subclass of an unparameterized intermediate class gets a plain Class here, so it falls
        // back to BaseViewModel.
        modelClass = if (type is ParameterizedType) {
            type.actualTypeArguments[1] as Class<VM>
        } else {
            BaseViewModel::class.java as Class<VM>
        }
        // The provider is scoped to this activity, so the same ViewModel instance is returned
        // across configuration changes.
        viewModel = createViewModel(this, modelClass)
        //关联ViewModel
        binding.setVariable(viewModelId, viewModel)
        //让ViewModel拥有View的生命周期感应
        lifecycle.addObserver(viewModel)
    }

    /**
     * Each call resets a fresh default Configuration onto the resources, so values such as font
     * scale return to defaults whatever the system setting is.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    /**
     * Setting the same ViewModel again makes the binding re-evaluate the layout expressions that
     * depend on it.
     */
    public fun refreshLayout() {
        binding.setVariable(viewModelId, viewModel)
    }

    fun startActivity(clz: Class<*>?) {
        startActivity(Intent(this, clz))
    }

    /**
     * A null bundle just starts the activity with no extras.
     */
    fun startActivity(clz: Class<*>?, bundle: Bundle?) {
        val intent = Intent(this, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    fun showLoading() {
        // One already showing is left alone, and a null dialog is never shown.
        if (loadingDialog!=null && loadingDialog!!.isShowing) {
            return
        }
        // A new dialog is built whenever none is showing, and its nullable result is only shown
        // through a safe call.
        loadingDialog = Utils.showTimeOutDialog(this, "加载中", 0, this)
        loadingDialog?.show()
    }

    fun dismissLoading() {
        // Dismissing keeps the reference, so the next showLoading sees that it is not showing and
        // builds a fresh dialog.
        loadingDialog?.dismiss()
    }


    //创建ViewModel
    private fun <T : ViewModel> createViewModel(activity: FragmentActivity, cls: Class<T>): T {
        return ViewModelProvider(activity).get(cls)
    }

    /**
     * These hooks default to empty, but initListener has no body here, so every concrete subclass
     * must implement it.
     */
    override fun initData() {
    }

    override fun initViewObservable() {
    }

    override fun onContentReload() {
    }
}
