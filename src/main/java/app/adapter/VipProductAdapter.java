/*
 * Shows membership products as selectable cards. Tapping a card calls selectItem, which marks only
 * that member as chosen and redraws every row, and then the OnItemSelectedListener is told. Each
 * card shows an optional label, an optional struck-through earlier price, the price, the title and
 * the description. The chosen card uses an alternate background and text color.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.net.bean.response.VipProduct;
import com.ft.xvideo.R;

import java.util.List;

public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.VipViewHolder>{

    public List<VipProduct.Member> members;

    public OnItemSelectedListener listener;

    public VipProductAdapter(List<VipProduct.Member> members) {
        this.members = members;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (members==null) return 0;
        return members.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * If the member at position is already chosen, nothing changes and no redraw happens.
     * Otherwise every member's isChosen is rewritten so that only position is true. For example,
     * if A is chosen in [A, B], tapping B clears A, sets B and redraws, and tapping B again
     * returns early. An out-of-range position throws.
     */
    public void selectItem(int position) {
        if(this.members.get(position).isChosen){
            return;
        }

        for (int i=0;i<this.members.size();i++){
            if (position==i){
                this.members.get(i).isChosen = true;
            } else {
                this.members.get(i).isChosen = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder viewHolder, int position) {
        VipProduct.Member member = members.get(position);
        // The label is hidden only when hasLabel is 0 and the label is empty. With hasLabel set to
        // 1 and an empty label, the view stays visible and shows empty text.
        if (member.hasLabel==0&&TextUtils.isEmpty(member.label)){
            viewHolder.labelText.setVisibility(View.GONE);
        } else {
            viewHolder.labelText.setVisibility(View.VISIBLE);
            viewHolder.labelText.setText(member.label);
        }

        if(TextUtils.isEmpty(member.prePrice)){
            viewHolder.prePriceText.setVisibility(View.GONE);
        } else {
            viewHolder.prePriceText.setVisibility(View.VISIBLE);
            viewHolder.prePriceText.setText("\u00A5"+member.prePrice);
            // The strike-through crosses out the earlier price.
            viewHolder.prePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //添加中划线;
        }

        // Both branches set the background and both text colors, so a recycled card never keeps
        // the previous item's look.
        if(member.isChosen){
            viewHolder.cardLayout.setBackgroundResource(R.drawable.vip_card_bg2);
            viewHolder.priceText.setTextColor(Color.parseColor("#FF8936"));
            viewHolder.titleText.setTextColor(Color.parseColor("#FF8936"));
        } else {
            viewHolder.cardLayout.setBackgroundResource(R.drawable.vip_card_bg);
            viewHolder.priceText.setTextColor(Color.parseColor("#666666"));
            viewHolder.titleText.setTextColor(Color.parseColor("#666666"));
        }

        viewHolder.priceText.setText("\u00A5"+member.price);
        viewHolder.titleText.setText(member.title);
        viewHolder.descText.setText(member.desc);

        // position is captured at bind time. Because selectItem redraws every row, every row is
        // rebound with a new click handler. The listener is called even when the tapped card was
        // already chosen.
        viewHolder.itemView.setOnClickListener(v -> {
            selectItem(position);
            if (listener!=null){
                listener.onItemSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_card,parent,false);
        return new VipViewHolder(view);
    }

    public void setSelectListener(OnItemSelectedListener listener){
        this.listener=listener;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }

    /**
     * Looks up the card views once, when the card is inflated.
     */
    public class VipViewHolder extends RecyclerView.ViewHolder{

        public TextView labelText, priceText, titleText,descText,prePriceText;
        public RelativeLayout cardLayout;

        public VipViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.vip_item_label_text);
            titleText = itemView.findViewById(R.id.vip_item_title_text);
            priceText = itemView.findViewById(R.id.vip_item_price_text);
            prePriceText = itemView.findViewById(R.id.vip_item_price_text2);
            cardLayout=itemView.findViewById(R.id.vip_card_inner_layout1);
            descText = itemView.findViewById(R.id.vip_item_desc_text);
        }
    }
}
