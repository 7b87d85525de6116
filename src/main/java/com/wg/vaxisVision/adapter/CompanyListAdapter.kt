/*
 * Binds each CompanyInfoBean row to a single text view, choosing the label from team_id and
 * status. A null team_id shows company_name with the company tag, 0 shows company_name with the
 * single-person tag, and any other value shows the team's name instead. In every case the tag is
 * styled through an HTML font tag that Html.fromHtml parses.
 */
package com.wg.vaxisVision.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wg.vaxisVision.R
import com.wg.vaxisVision.entity.CompanyInfoBean

class CompanyListAdapter : BaseQuickAdapter<CompanyInfoBean, BaseViewHolder> {
    var layout: Int = 0
    var list: MutableList<CompanyInfoBean> = mutableListOf()

    constructor(layout: Int, list: MutableList<CompanyInfoBean>) : super(layout, list) {
        this.layout = layout
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, item: CompanyInfoBean) {
        when (item.team_id) {
            null -> {
                helper.setText(
                    R.id.adapter_company_switch_tx,
                    Html.fromHtml(
                        item.company_name + "<font color=#9094A6>（${context.getString(R.string.company)}）</font>"
                    )
                )
            }
            0 -> {
                helper.setText(
                    R.id.adapter_company_switch_tx,
                    Html.fromHtml(
                        item.company_name + "<font color=#9094A6>（${context.getString(R.string.single_person)}）</font>"
                    )
                )
            }
            else -> {
                // With status 2 the font tag wraps the name as well as the expired tag, so the
                // whole line takes the tag's color rather than only the parenthesised suffix.
                if (item.status == 2) {
                    helper.setText(
                        R.id.adapter_company_switch_tx,
                        Html.fromHtml("<font color=#9094A6>" + item.name + "（${context.getString(R.string.team_expired)}）</font>")
                    )
                } else {
                    helper.setText(
                        R.id.adapter_company_switch_tx,
                        Html.fromHtml(item.name + "<font color=#9094A6>（${context.getString(R.string.team)}）</font>")
                    )
                }
            }
        }
    }

}
