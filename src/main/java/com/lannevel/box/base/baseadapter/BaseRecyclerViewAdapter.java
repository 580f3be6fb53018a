/*
 * Adapter base that takes its count and items from a DataLoader rather than a list. A loader item
 * equal to the string "footer" maps to the reserved view type 100000 and is shown with the
 * no-more-data footer layout. Every other position is typed, created and bound through subclass
 * hooks. Binds that carry payloads skip bindItem and call the holder's own bind with the loader
 * item.
 */
package com.lannevel.box.base.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.video.msss.R;

import java.util.List;

import app.core.DataLoader;

/**
 * <pre>
 *     desc   : 数据显示框架
 * </pre>
 */

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public DataLoader dataSource;
    public Context context;

    public BaseRecyclerViewAdapter(Context context, DataLoader dataLoader) {
        this.context = context;
        this.dataSource = dataLoader;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for view types when getItemCount is above 0, so a null
        // dataSource, which counts as 0, never reaches this line.
        Object obj = dataSource.getItem(position);
        if ("footer".equals(obj)) {
            // footer 类型
            return 100000;
        } else {
            // Subclass view kinds must not use 100000, or onCreateViewHolder would build a footer
            // holder for them.
            return getViewKind(position);
        }
    }

    public abstract int getViewKind(int position);

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public abstract void bindItem(final BaseViewHolder holder, final int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Null or empty payloads mean a full rebind through bindItem. Non-empty payloads bypass
        // bindItem and pass the raw loader item to holder.bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bind(dataSource.getItem(position), position, this);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100000) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_footer_no_more_data, parent, false);
            return new FooterViewHolder(view);
        } else {
            return createItemHolder(parent, viewType);
        }
    }

    public abstract BaseViewHolder createItemHolder(ViewGroup parent, int viewType);

    public class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The footer layout is static, so binding it does nothing.
         */
        @Override
        public void bind(Object obj, int position, RecyclerView.Adapter adapter) {

        }

    }
}
