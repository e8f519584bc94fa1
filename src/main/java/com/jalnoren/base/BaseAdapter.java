/*
 * RecyclerView adapter that keeps its own copy of the item list. It inflates one layout for every
 * row and passes each row's holder and item to convert.
 */
package com.jalnoren.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器, 子类在 convert 中绑定每一项
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutResId;
    private final List<T> data = new ArrayList<>();

    public BaseAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Copies the given list, so later changes to it are not seen. A null list gives an empty
     * adapter.
     */
    public BaseAdapter(int layoutResId, List<T> data) {
        this(layoutResId);
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public abstract void convert(BaseViewHolder holder, T item);

    /**
     * Replaces the whole copy and redraws every row through notifyDataSetChanged. A null list
     * clears the adapter.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
