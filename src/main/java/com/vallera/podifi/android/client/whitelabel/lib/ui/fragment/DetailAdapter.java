package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;
public class DetailAdapter extends PagedAdapterBase {
    public DetailAdapter(SectionListFragment f, int k) { super(f); }
    public void prepare() {}
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, int i) {}
}
