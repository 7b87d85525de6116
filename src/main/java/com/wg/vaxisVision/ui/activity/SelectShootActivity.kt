/*
 * Lets the user pick a shoot and one of its placements from two lists, then stores that choice
 * through SharedPreHelper and closes. Each onResume asks the view model for the shoot list, and
 * its observer splits the result into owned shoots (mineList) and managed plus shooter shoots
 * (joinList), which back two adapters that the tab bar shows one at a time. Selection state lives
 * in the two adapters: row taps and placement picks update them, and refreshView restyles the
 * confirm button to match. The adapter listener calls in initListener use safe calls and do
 * nothing while the adapters are null, so they only take effect once initData has created them.
 */
package com.wg.vaxisVision.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.SelectShootAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivitySelectShootBinding
import com.wg.vaxisVision.entity.ShootBean
import com.wg.vaxisVision.entity.TabBean
import com.wg.vaxisVision.listener.SelectShootListener
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.view.RecycleViewDivider
import com.wg.vaxisVision.viewmodel.SelectShootViewModel

class SelectShootActivity: BaseActivity<ActivitySelectShootBinding, SelectShootViewModel>(), View.OnClickListener, OnTabSelectListener,
    OnItemClickListener {
    /**
     * Tab order matters: index 0 is the own-shoot tab and index 1 the joined tab, matching the
     * positions handled in onTabSelect.
     */
    private var tabList = ArrayList<CustomTabEntity>()
    private var mineAdapter: SelectShootAdapter? = null
    private var joinAdapter: SelectShootAdapter? = null
    /**
     * These lists are passed to the adapters in initData and are later cleared and refilled in
     * place rather than replaced, then the adapters are notified.
     */
    private var mineList = ArrayList<ShootBean>()
    private var joinList = ArrayList<ShootBean>()

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_select_shoot
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initListener() {
        binding.selectShootBack.setOnClickListener(this)
        binding.selectShootCreateShoot.setOnClickListener(this)
        binding.selectShootTab.setOnTabSelectListener(this)
        binding.selectShootBt.setOnClickListener(this)
        mineAdapter?.setOnItemClickListener(this)
        joinAdapter?.setOnItemClickListener(this)
        // Picking a placement records both shoot and placement on this adapter only; the other
        // adapter's selection is left as it is.
        mineAdapter?.setSelectListener(object : SelectShootListener {
            override fun createPlacement(shootId: String) {
                val intent = Intent(this@SelectShootActivity, CreatePlacementActivity::class.java)
                intent.putExtra("shootId", shootId)
                startActivity(intent)
            }

            override fun selectPlacement(shootId: String, placementId: Int, shootName: String, placementName: String) {
                mineAdapter?.setShootId(shootId, shootName)
                mineAdapter?.setPlacementId(placementId, placementName)
                refreshView()
            }
        })
        // Same handling as the own-shoot adapter, applied to the joined list.
        joinAdapter?.setSelectListener(object : SelectShootListener {
            override fun createPlacement(shootId: String) {
                val intent = Intent(this@SelectShootActivity, CreatePlacementActivity::class.java)
                intent.putExtra("shootId", shootId)
                startActivity(intent)
            }

            override fun selectPlacement(shootId: String, placementId: Int, shootName: String, placementName: String) {
                joinAdapter?.setShootId(shootId, shootName)
                joinAdapter?.setPlacementId(placementId, placementName)
                refreshView()
            }
        })
        viewModel.getShootListLiveData.mObserve(this) {
            // Only code 1000 refreshes the lists; any other response leaves the current rows and
            // selections untouched. Null groups are skipped.
            if (it?.code == 1000) {
                mineList.clear()
                joinList.clear()
                it.data.owner?.forEach { list ->
                    mineList.add(list)
                }
                // Managed shoots are added before shooter shoots, so they come first in the joined
                // tab.
                it.data.manager?.forEach { list ->
                    joinList.add(list)
                }
                it.data.shooter?.forEach { list ->
                    joinList.add(list)
                }
                mineAdapter?.notifyDataSetChanged()
                joinAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        super.initData()
        tabList.add(TabBean(getString(R.string.mine_shoot)))
        tabList.add(TabBean(getString(R.string.join_shoot)))
        binding.selectShootTab.setTabData(tabList)
        binding.selectShootMineRecycler.layoutManager = LinearLayoutManager(this)
        binding.selectShootJoinRecycler.layoutManager = LinearLayoutManager(this)
        binding.selectShootMineRecycler.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        binding.selectShootJoinRecycler.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        mineAdapter = SelectShootAdapter(R.layout.adapter_select_shoot, mineList)
        joinAdapter = SelectShootAdapter(R.layout.adapter_select_shoot, joinList)
        binding.selectShootMineRecycler.adapter = mineAdapter
        binding.selectShootJoinRecycler.adapter = joinAdapter
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume makes shoots or placements created in CreateShootActivity or
        // CreatePlacementActivity appear on return.
        viewModel.getShootList()
    }

    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.select_shoot_back -> finishAfterTransition()
            R.id.select_shoot_create_shoot -> startActivity(CreateShootActivity::class.java)
            R.id.select_shoot_bt -> bindPlacement()
        }
    }

    /**
     * Only visibility changes here; selections in the hidden list are kept. Positions other than 0
     * and 1 are ignored.
     */
    override fun onTabSelect(position: Int) {
        when(position) {
            0 -> {
                binding.selectShootMineRecycler.visibility = View.VISIBLE
                binding.selectShootJoinRecycler.visibility = View.GONE
            }
            1 -> {
                binding.selectShootMineRecycler.visibility = View.GONE
                binding.selectShootJoinRecycler.visibility = View.VISIBLE
            }
        }
    }

    override fun onTabReselect(position: Int) {

    }

    /**
     * Tapping a row selects that shoot in the tapped list and resets the placement to 0 and "",
     * and it clears shoot and placement in the other list. For example, tapping row 2 of the own
     * list sets its shootId to mineList[2].shoot_number and empties the joined selection, so the
     * button turns disabled until a placement is picked.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter == mineAdapter) {
            mineAdapter?.setShootId(mineList[position].shoot_number, mineList[position].shoot_name)
            mineAdapter?.setPlacementId(0, "")
            joinAdapter?.setShootId("", "")
            joinAdapter?.setPlacementId(0, "")
        } else if (adapter == joinAdapter) {
            mineAdapter?.setShootId("", "")
            mineAdapter?.setPlacementId(0, "")
            joinAdapter?.setShootId(joinList[position].shoot_number, joinList[position].shoot_name)
            joinAdapter?.setPlacementId(0, "")
        }
        refreshView()
    }

    private fun refreshView() {
        // A placementId of 0 means no placement is chosen. The button looks enabled when either
        // adapter holds a non-zero id.
        if (mineAdapter?.placementId != 0 || joinAdapter?.placementId != 0) {
            binding.selectShootBt.setBackgroundResource(R.drawable.create_placement_bt_enable_bg)
            binding.selectShootBt.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            binding.selectShootBt.setBackgroundResource(R.drawable.create_placement_bt_disable_bg)
            // The alpha byte 80 makes the text semi-transparent for the disabled look.
            binding.selectShootBt.setTextColor(Color.parseColor("#80FFFFFF"))
        }
    }

    private fun bindPlacement() {
        // With no placement chosen in either list, the button does nothing.
        if (mineAdapter?.placementId == 0 && joinAdapter?.placementId == 0) {

        } else {
            val sharedPre = SharedPreHelper()
            if (mineAdapter?.placementId != 0) {
                // An empty stored shootId is treated as no earlier binding, so the three auto
                // flags are switched on only then. A later rebinding keeps whatever flag values
                // are already stored.
                if (sharedPre.shootId == "") {
                    sharedPre.autoUpload = true
                    sharedPre.autoPush = true
                    sharedPre.autoAdd = true
                }
                sharedPre.shootId = mineAdapter!!.shootId
                sharedPre.placementId = mineAdapter!!.placementId
                sharedPre.shootName = mineAdapter!!.shootName
                sharedPre.placementName = mineAdapter!!.placementName
                // finishAfterTransition does not return from this method, so the joined-list check
                // below still runs.
                finishAfterTransition()
            }
            // Because this block runs after the own-list block, if both adapters hold a placement,
            // the joined values are the ones left stored.
            if (joinAdapter?.placementId != 0) {
                if (sharedPre.shootId == "") {
                    sharedPre.autoUpload = true
                    sharedPre.autoPush = true
                    sharedPre.autoAdd = true
                }
                sharedPre.shootId = joinAdapter!!.shootId
                sharedPre.placementId = joinAdapter!!.placementId
                sharedPre.shootName = joinAdapter!!.shootName
                sharedPre.placementName = joinAdapter!!.placementName
                finishAfterTransition()
            }
        }
    }
}
