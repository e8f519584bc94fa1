/*
 * Shows a searchable, collapsible list of help questions grouped under titles, with a footer that
 * opens a feedback form. Callers start it through toActivity with a JSON object that maps each
 * title to its list of child strings. initData parses that object into originalList, and initView
 * hands the list to the AdConfigManager adapter of the expandable list. Typing in the search box
 * rebuilds searchList from originalList and swaps it into the adapter, and an empty query swaps
 * originalList back.
 */
package com.jalnoren.plugin.parentcenter.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.AdConfigManager
import com.jalnoren.plugin.parentcenter.base.BaseActivity
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.parentcenter.listener.FragmentListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.plugin.parentcenter.ui.fragment.FeedbackFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.superdo.magina.autolayout.AutoLayout
import kotlinx.android.synthetic.main.activity_common_problem.*

class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * The problems string must be a JSON object whose values are string arrays, such as
         * {"title":["child one","child two"]}, because initData parses it with exactly that shape.
         */
        fun toActivity(ctx: Context,problems:String){
            val intent = Intent(ctx, FeedbackActivity::class.java)
            intent.putExtra("problems", problems)
            ctx.startActivity(intent)
        }
    }

    private var mAdapter: AdConfigManager? = null

    // Holds the full parsed list, filled by initData, and every search starts from it; searchList
    // is reused and cleared on each non-empty query.
    private val originalList: MutableList<AdConfigManager.ProblemGroup> = mutableListOf()
    private val searchList: MutableList<AdConfigManager.ProblemGroup> = mutableListOf()

    override fun initContentView(): View {
        return View.inflate(this, R.layout.activity_common_problem, null)
    }

    override fun initData() {
        try {
            intent?.let {
                val problems = intent.getStringExtra("problems")
                // The TypeToken carries the generic Map<String, List<String>> type, which Gson
                // needs to build typed string lists.
                val listType = object : TypeToken<Map<String, List<String>>>() {}.type
                val map: Map<String, List<String>> = Gson().fromJson(problems, listType)

                // 将map转换为List<ProblemGroup>
                for ((title, children) in map) {
                    originalList.add(AdConfigManager.ProblemGroup(title, children))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse or read failure closes the screen instead of going on with the help list.
            finish()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Sets the search text size in raw pixels as 36 AutoLayout units, so it scales with the
        // unit size of the screen.
        findViewById<EditText>(R.id.et_search).setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * AutoLayout.getUnitSize())
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than s, and trims the text, so a query of only
                // spaces counts as empty and restores the full list.
                val searchKey = et_search.text.toString().trim()
                if(TextUtils.isEmpty(searchKey)){
                    mAdapter?.updateData(originalList)
                }else{
                    searchList.clear()
                    // The match is a case-sensitive substring test. A group is kept if its title
                    // contains the key, or else if any child does, and the break stops a group
                    // from being added twice. For example, the key "密码" keeps a group titled "账号"
                    // whose child is "忘记密码".
                    for (group in originalList) {
                        if (group.title.indexOf(searchKey) != -1) {
                            searchList.add(group)
                        } else {
                            for (child in group.children) {
                                if (child.indexOf(searchKey) != -1) {
                                    searchList.add(group)
                                    break
                                }
                            }
                        }
                    }
                    mAdapter?.updateData(searchList)
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initView() {
        // Inflated with lv_help as the parent for its layout params but not attached to it;
        // despite its name, it is added below as a footer.
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_bottom_view,lv_help, false)

        headerView.findViewById<TextView>(R.id.tv_version)?.text = "版本号${ClickGuard.getVersionName(App.get().packageName)} ${App.get().channel}"

        headerView.findViewById<ImageView>(R.id.iv_feedback_about_head).setBackgroundResource(R.mipmap.icon_feedback_about_head)

        // The fast-click check drops a second tap inside the guard interval, so a quick burst of
        // taps opens only one FeedbackFragment.
        headerView.findViewById<TextView>(R.id.btn_feedback_about).setOnClickListener {
            //双击间隔判断
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            val feedbackFragment = FeedbackFragment()
            feedbackFragment.mListener = object : FragmentListener {
                override fun tabSelect(homeMenu: Int, tabMenu: Int, loadFragment: LoadFramgentBean?) {

                }

                override fun closeCourseIntroduce(fragment: Fragment) {
                    removeFregment(fragment)
                }
            }
            loadFragment(R.id.full_screen_fragment, feedbackFragment)
        }
        lv_help.addFooterView(headerView)

        mAdapter = AdConfigManager(this,originalList)
        lv_help.setAdapter(mAdapter)
        lv_help.setGroupIndicator(null)
        lv_help.setVerticalScrollBarEnabled(false)
        // Makes the list act as an accordion: expanding one group collapses every other index, so
        // at most one group stays open. With 4 groups, expanding group 2 collapses 0, 1 and 3.
        lv_help.setOnGroupExpandListener { groupPosition ->
            val groupCount = mAdapter!!.groupCount
            val list: MutableList<Int> = ArrayList()
            for (`i` in 0 until groupCount) {
                if (groupPosition != i) {
                    list.add(i)
                }
            }
            for (i in list) {
                lv_help.collapseGroup(i)
            }
        }
    }
}
