/*
 * Lets a signed-in user choose which company or team account to act as. It reads a parcelled
 * company list, drops entries with status 3, and shows the rest with a synthetic first row for the
 * user's own account. Tapping a company whose team id is null or 0 calls switchCompany, and any
 * other team id calls switchTeam. On success (code 1000) it saves the returned user id and token,
 * plus the team token and team id after a team switch, and then closes. Leaving by the back arrow
 * or the back button unbinds the account first.
 */
package com.wg.vaxisVision.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wg.vaxisVision.R
import com.wg.vaxisVision.adapter.CompanyListAdapter
import com.wg.vaxisVision.base.BaseActivity
import com.wg.vaxisVision.databinding.ActivityCompanyAccBinding
import com.wg.vaxisVision.entity.CompanyInfoBean
import com.wg.vaxisVision.utils.SharedPreHelper
import com.wg.vaxisVision.view.RecycleViewDivider
import com.wg.vaxisVision.viewmodel.CompanyAccViewModel

class CompanyAccActivity : BaseActivity<ActivityCompanyAccBinding, CompanyAccViewModel>(), View.OnClickListener,
    OnItemClickListener {
    private val companies = ArrayList<CompanyInfoBean>()
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_company_acc
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initListener() {
        binding.companyAccBack.setOnClickListener(this)
        viewModel.mSwitchTeamLiveData.mObserve(this) {
            it?.let {
                if(it.code == 1000){
                    val sharedPreHelper = SharedPreHelper()
                    sharedPreHelper.uId = it.data.uId
                    sharedPreHelper.token = it.data.token
                    sharedPreHelper.teamToken = it.data.team_auth?.teamToken.toString()
                    sharedPreHelper.teamId = it.data.team_auth?.teamInfo?.id
                    finishAfterTransition()
                }
            }
        }
        // A company switch writes only the user id and token, not the team token or team id.
        viewModel.mSwitchCompanyLiveData.mObserve(this) {
            it?.let {
                if(it.code == 1000){
                    val sharedPreHelper = SharedPreHelper()
                    sharedPreHelper.uId = it.data.uId
                    sharedPreHelper.token = it.data.token
                    finishAfterTransition()
                }
            }
        }

    }

    override fun initData() {
        super.initData()
        val companies = intent.getParcelableArrayListExtra<CompanyInfoBean>("companies")
        companies?.let {
            for (i in it) {
                if(i.status != 3){
                    this.companies.add(i)
                }
            }
        }
        binding.companyAccRecycle.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        binding.companyAccRecycle.layoutManager = LinearLayoutManager(this)
        // With no eligible companies, no adapter is attached and no own-account row is added, so
        // the list stays empty.
        if (this.companies.size > 0) {
            val companyListAdapter = CompanyListAdapter(R.layout.adapter_comany_switch, this.companies)
            binding.companyAccRecycle.adapter = companyListAdapter
            companyListAdapter.setOnItemClickListener(this)
            // Inserted at index 0, which onItemClick treats as the user's own account;
            // notifyDataSetChanged then refreshes the list.
            this.companies.add(0, CompanyInfoBean("",SharedPreHelper().uId.toString(),
                SharedPreHelper().uId,"", 0,null,1))
            companyListAdapter.notifyDataSetChanged()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.company_acc_back -> {
                SharedPreHelper().unbindAccount()
                finishAfterTransition()
            }
        }
    }

    override fun onBackPressed() {
        SharedPreHelper().unbindAccount()
        finishAfterTransition()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Choosing the own-account row keeps the current login and just closes the screen.
        if (position == 0){
            finishAfterTransition()
        }else{
            // Status 2 entries are listed, but tapping them does nothing.
            if (companies[position].status == 2){

            }else {
                // Example: a team_id of null or 0 switches company by id and name, while a team_id
                // of 5 switches team using the entry's name and "5".
                if (companies[position].team_id == null) {
                    viewModel.switchCompany(
                        companies[position].company_id.toString(),
                        companies[position].company_name.toString()
                    )
                } else if (companies[position].team_id == 0) {
                    viewModel.switchCompany(
                        companies[position].company_id.toString(),
                        companies[position].company_name.toString()
                    )
                } else {
                    viewModel.switchTeam(
                        companies[position].name.toString(),
                        companies[position].team_id.toString()
                    )
                }
            }
        }
    }
}
