/*
 * Expandable-list adapter for a problem list: each ProblemGroup is a group row showing its title,
 * and each of its strings is a child row showing one answer. Rows reuse convertView when one is
 * given and inflate the group or child layout otherwise.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R

/**
 * 常见问题列表: 一组为一个问题, 子项为解答
 */
class AdConfigManager(private val context: Context, groups: List<ProblemGroup>) : BaseExpandableListAdapter() {

    class ProblemGroup(val title: String, val children: List<String>)

    private var groups: List<ProblemGroup> = groups

    fun updateData(list: List<ProblemGroup>) {
        // Replacing the list does not notify the view; the list redraws only after
        // notifyDataSetChanged is called on this adapter.
        groups = list
    }

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].children.size

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        groups[groupPosition].children[childPosition]

    /**
     * Ids are positions, so child ids repeat across groups; hasStableIds returning false matches
     * this.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_problem_group, parent, false)
        view.findViewById<TextView>(R.id.tv_problem_title)!!.text = groups[groupPosition].title
        // The arrow turns to 90 degrees while the group is expanded and back to 0 when collapsed.
        // It is set on every bind, so reused views never keep a stale angle.
        view.findViewById<View>(R.id.iv_problem_arrow)!!.rotation = if (isExpanded) 90f else 0f
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_problem_child, parent, false)
        view.findViewById<TextView>(R.id.tv_problem_answer)!!.text = groups[groupPosition].children[childPosition]
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false
}
