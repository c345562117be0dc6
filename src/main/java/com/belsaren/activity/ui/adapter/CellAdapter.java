/*
 * Binds each cell into an item_cell row. Its icon loads with Picasso, and a line of extra text
 * shows only for one cell type.
 */
package com.belsaren.activity.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.belsaren.activity.R;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.CellEntity;

import java.util.ArrayList;

public class CellAdapter extends BaseQuickAdapter<CellEntity.Cell> {

    public CellAdapter() {
        super(R.layout.item_cell, new ArrayList<CellEntity.Cell>());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CellEntity.Cell cell) {
        // The icon is either a local resource id or a remote image url
        try {
            // An icon string that parses as an int, such as "2130837504", is loaded as a drawable
            // resource id. Any other string makes parseInt throw, which drops into the URL branch.
            int iconRes = Integer.parseInt(cell.getCellIcon());
            Picasso.with(mContext)
                    .load(iconRes)
                    .into((ImageView) baseViewHolder.getView(R.id.cell_image));
        } catch (NumberFormatException e) {
           // A fixed suffix is appended to remote icon URLs before loading, and no placeholder is
           // set.
           Picasso.with(mContext)
                   .load(cell.getCellIcon()+"@!mobile120-120")
                   .into((ImageView) baseViewHolder.getView(R.id.cell_image));
        }
        baseViewHolder
                .setText(R.id.cell_name,cell.getCellTitle());
        // Type 101 shows the current user's invite code in cell_info. Every other type hides that
        // view, so a recycled row does not keep a code shown for an earlier cell.
        if (cell.getCellType() == 101) {
            baseViewHolder
                    .setVisible(R.id.cell_info,true)
                    .setText(R.id.cell_info, YoungApp.getCurrentUser().getInviteCode());
        } else {
            baseViewHolder
                    .setVisible(R.id.cell_info,false);
        }

    }

}
