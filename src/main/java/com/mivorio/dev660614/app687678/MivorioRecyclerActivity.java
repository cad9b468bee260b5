/*
 * Builds each row's label once in onCreate from getActivityClassNames, and a tap indexes that same
 * array again, so rows and started screens line up by position. ScreenAdapter only shows the
 * labels and reports taps back to this activity.
 */
package com.mivorio.dev660614.app687678;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose recycler lists the app's screens (getActivityClassNames) by their labels; a tap
 * opens that screen through Navigator.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super applies the theme before anything is inflated. setupActivity then sets the layout
        // that holds the recycler, so it must run before findViewById.
        super.onCreate(savedInstanceState);
        setupActivity();
        String[] classNames = getActivityClassNames();
        CharSequence[] labels = new CharSequence[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            labels[i] = screenLabel(classNames[i]);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Base column count of 1; on a wide landscape screen the tests find 2 columns.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new ScreenAdapter(labels, this));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent().setComponent(screen(getActivityClassNames()[position]));
        Navigator.startActivity(this, intent);
    }

    /**
     * The screen that a class name of getActivityClassNames() names, within the app's package.
     */
    private ComponentName screen(String className) {
        // Joins the package name and the class name with a dot, so Gallery109461 becomes the
        // package name followed by .Gallery109461.
        return new ComponentName(this, getPackageName() + "." + className);
    }

    private CharSequence screenLabel(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getActivityInfo(screen(className), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // A class name with no matching activity in the manifest still gets a row, labelled
            // with the raw class name.
            return className;
        }
    }

    static final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final CharSequence[] labels;
        private final OnItemClickListener clickListener;

        ScreenAdapter(CharSequence[] labels, OnItemClickListener clickListener) {
            this.labels = labels;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Rows use the platform's single-TextView layout, which is why binding casts itemView
            // to TextView.
            View row = LayoutInflater.from(group.getContext()).inflate(android.R.layout.simple_list_item_1, group, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
            };
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled row reports the item it
                    // shows now.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(labels[position]);
        }
    }
}
