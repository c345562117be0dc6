/*
 * Binds service entries into item_service rows with their message name and image, starting from an
 * empty list.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.data.entity.ServiceEntity;

import java.util.ArrayList;

public class ServiceAdapter extends BaseQuickAdapter<ServiceEntity.Service> {

    public ServiceAdapter() {
        super(R.layout.item_service, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceEntity.Service data) {
        baseViewHolder
                .setText(R.id.title, data.getMessageName());

        // The image URL gets a fixed suffix appended; no placeholder is set here.
        Picasso.with(mContext)
                .load(data.getMessageImage() + "@!mobile120-120")
                .into((ImageView) baseViewHolder.getView(R.id.pic));
    }

}
