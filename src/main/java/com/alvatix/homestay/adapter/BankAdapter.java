/*
 * Backs a list of bank cards, showing each card's bank name and last digits, a bank icon, and a
 * marker on one selected row. The constructor supplies the list and addItems appends to it.
 * setSeclection picks the marked row, but it takes effect only at the next getView because it does
 * not refresh the list itself. getView reuses rows through ViewHolder. When a card has an empty
 * icon URL, getView finds its bank name in bankArry and uses the drawable at the same index in
 * imgArray.
 */
package com.alvatix.homestay.adapter;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.BankEntity;

import java.util.ArrayList;

public class BankAdapter extends ListBaseAdapter<BankEntity> {
    /**
     * Position of the selected row. The initial -1 matches no row, so no marker shows until
     * setSeclection is called.
     */
    private int clickTemp = -1;
    private ActionBarBaseActivity mActivity;
    /**
     * Paired with bankArry by index: imgArray[i] is the icon for bankArry[i]. Both arrays have 13
     * entries, and their order must stay aligned.
     */
    private int[] imgArray = {
            R.drawable.icon_bank_01,
            R.drawable.icon_bank_02,
            R.drawable.icon_bank_03,
            R.drawable.icon_bank_04,
            R.drawable.icon_bank_05,
            R.drawable.icon_bank_06,
            R.drawable.icon_bank_07,
            R.drawable.icon_bank_08,
            R.drawable.icon_bank_09,
            R.drawable.icon_bank_10,
            R.drawable.icon_bank_11,
            R.drawable.icon_bank_12,
            R.drawable.icon_bank_13,

    };
    /**
     * Compared by exact string equality with BankEntity.getBankName() in getView, so a name must
     * match character for character.
     */
    public String[] bankArry = {
            "中国银行",
            "中国工商银行",
            "中国建设银行",
            "中国农业银行",
            "交通银行",
            "招商银行",
            "中国邮政",
            "广发银行",
            "兴业银行",
            "中国民生银行",
            "上海浦东发展银行",
            "中兴实业银行",
            "广州市农村合作信用社"
    };

    public BankAdapter(int resource, ArrayList<BankEntity> lists, ActionBarBaseActivity mActivity) {
        super(mActivity, resource);
        // Keeps the caller's list object, so addItems also appends to the list the caller passed
        // in.
        mList = lists;
        this.mActivity = mActivity;

    }

    @Override
    public void addItems(ArrayList list) {
        mList.addAll(list);
        // Redraws so the appended rows appear at once.
        this.notifyDataSetChanged();
    }

    public void setSeclection(int position) {
        // Only stores the position. The caller must refresh the adapter, for example with
        // notifyDataSetChanged, before the marker moves.
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BankEntity entity = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            viewHolder.img_bankIcon = (ImageView) convertView.findViewById(R.id.img_bankIcon);
            viewHolder.txt_bank = (TextView) convertView.findViewById(R.id.txt_bank);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String bankNo = entity.getBankNo();
        String bankName = entity.getBankName();
        String lastFour = "";
        // Numbers longer than four characters are cut to their last four: "1234567890" shows as
        // "7890". Shorter numbers are shown whole, after a space.
        if (bankNo.length() > 4) {
            lastFour = bankNo.substring(bankNo.length() - 4, bankNo.length());
            viewHolder.txt_bank.setText(bankName + " | 尾号" + lastFour);
        } else {
            viewHolder.txt_bank.setText(bankName + " | 尾号 " + bankNo);
        }
        viewHolder.img_bankIcon.setVisibility(View.VISIBLE);
        mActivity.setImageViewUrl(viewHolder.img_bankIcon, entity.getIcon());
        // Rows are recycled, so the left drawable is cleared first. Otherwise a reused row would
        // keep the previous bank's fallback icon.
        viewHolder.txt_bank.setCompoundDrawables(null, null, null, null);
        // Without an icon URL, fall back to the bundled icon matching the bank name
        for (int i = 0; i < bankArry.length; i++) {
            // Applies only when the icon URL is exactly "". A name that matches no entry in
            // bankArry gets no left drawable.
            if (entity.getIcon().equals("") && bankName.equals(bankArry[i])) {
                viewHolder.drawable = mActivity.getResources().getDrawable(imgArray[i]);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height.
                viewHolder.drawable.setBounds(0, 0, viewHolder.drawable.getMinimumWidth(), viewHolder.drawable.getMinimumHeight());
                viewHolder.txt_bank.setCompoundDrawables(viewHolder.drawable, null, null, null);
            }
        }
        // Both branches set visibility, so a recycled row never keeps a marker from another
        // position.
        if (clickTemp == position) {
            viewHolder.img_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_select.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's views in the view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        ImageView img_select;
        ImageView img_bankIcon;
        TextView txt_bank;
        Drawable drawable;
    }
}
