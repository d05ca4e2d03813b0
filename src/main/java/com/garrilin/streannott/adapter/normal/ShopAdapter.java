/*
 * Lists package plans in the shop. Each row shows a name and description, and then either a
 * current-plan mark with an unsubscribe label or a price that starts a purchase. A null item in
 * the list is drawn as a coupon code field instead; submitting it sends the code to the API, and
 * CouponCodeCallback handles the reply through this adapter's context. Plan rows and code rows use
 * different layouts, so each path checks the recycled view's tag type before reusing it. The
 * currency label is fixed once, in the constructor.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.interfaces.ShopAdapterInteracted;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.model.reseller.PackagePlan;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

public class ShopAdapter extends ArrayAdapter<PackagePlan>{

	/**
	 * Package-visible so that CouponCodeCallback can cast it to BaseActivity for its messages.
	 */
	final Context context;
	private final ShopAdapterInteracted shopAdapterInteracted;
	/**
	 * The upper-case currency code put before paid prices. It is read only at construction, so a
	 * later change to the reseller does not reach this adapter.
	 */
	private String currency;

	public ShopAdapter(Context context, ShopAdapterInteracted shopAdapterInteracted) {
		super(context, 0);

		this.context = context;
		this.shopAdapterInteracted = shopAdapterInteracted;
		// the full reseller may be null, so the basic reseller is used as a fallback for the currency
		ResellerDTO resellerDTO = SharedPreferencesHelper.getFullReseller() ;
		BasicResellerDTO basicReseller=AppDatabaseProvider.provideBasicResellerDataSource().getBasicReseller();
		if (resellerDTO != null && resellerDTO.getCurrency() != null) {
			currency = resellerDTO.getCurrency().toUpperCase();
		}
		else if(basicReseller != null && basicReseller.getCurrency()!=null)
		{
			currency =basicReseller.getCurrency().toUpperCase();
		}
		else
		{
			// When neither reseller exists with a currency, prices show as USD.
			currency = "USD";
		}
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		final PackagePlan packagePlan = getItem(position);

		// A null item stands for the coupon code row.
		if(packagePlan==null)
			return setEnterCode(convertView, parent);

		ViewHolder viewHolder;
		// A recycled code row carries a CodeViewHolder tag, so it is replaced by a freshly
		// inflated plan row.
		if(convertView == null ||
				!(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_shop, parent,false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The "other plans" header is hidden first and shown again only when this row qualifies.
		viewHolder.item_shop_other.setVisibility(View.GONE);

		if(packagePlan.getPackagePlanInfo()!=null)
		{
			if(viewHolder.item_shop_title!=null && packagePlan.getPackagePlanInfo().getName()!=null)
				viewHolder.item_shop_title.setText(packagePlan.getPackagePlanInfo().getName());
			if(viewHolder.item_shop_description!=null && packagePlan.getPackagePlanInfo().getDescription()!=null)
				viewHolder.item_shop_description.setText(packagePlan.getPackagePlanInfo().getDescription());
		}

		if(packagePlan.isPurchasedByUser())
		{
			viewHolder.item_shop_actualPlan.setVisibility(View.VISIBLE);
			viewHolder.item_shop_price.setVisibility(View.GONE);
			// Clearing the row listener stops a row recycled from a paid plan from buying the plan
			// the user already has.
			viewHolder.item_shop_wrapper.setOnClickListener(null);
			viewHolder.item_unsubscribe.setVisibility(View.VISIBLE);
		}
		else
		{
			// the "other plans" header is shown above the first plan after the purchased one
			if(position == 0 || (getItem(position-1)!=null && getItem(position-1).isPurchasedByUser()))
			{
				// For example, with plans [purchased, A, B], A at position 1 gets the header and B
				// does not; with no purchased plan, only position 0 does.
				viewHolder.item_shop_other.setVisibility(View.VISIBLE);
			}

			viewHolder.item_shop_actualPlan.setVisibility(View.GONE);
			viewHolder.item_shop_price.setVisibility(View.VISIBLE);
			viewHolder.item_unsubscribe.setVisibility(View.GONE);

			viewHolder.item_unsubscribe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			// A price of exactly 0 counts as free. Tapping the price label, not the row, claims
			// the plan with the "package_plan" type.
			if(packagePlan.getPrice() == 0) {
				viewHolder.item_shop_price.setText(context.getString(R.string.free));

				viewHolder.item_shop_price.setOnClickListener(v -> {
					RetrofitTasks.buyFreePlan(context, packagePlan.getId(), "package_plan");
				});
				// A row recycled from a paid plan drops that plan's buy action, so a tap on the row
				// reaches the list's item click.
				viewHolder.item_shop_wrapper.setOnClickListener(null);
				viewHolder.item_shop_wrapper.setClickable(false);
			} else {
				// For example, currency "eur" with price p shows "EUR " followed by
				// Helper.convertPrice(p).
				String mCurrency = this.currency.toUpperCase() + " ";
				String price = mCurrency + Helper.convertPrice(packagePlan.getPrice());
				viewHolder.item_shop_price.setText(price);
				// A row recycled from a free plan drops that plan's price action, so a tap on the
				// price reaches the row.
				viewHolder.item_shop_price.setOnClickListener(null);
				viewHolder.item_shop_price.setClickable(false);

				// The listener captures this row's plan, so it is bound again on every call to
				// match the recycled row's current item.
				viewHolder.item_shop_wrapper.setOnClickListener(v -> {
					shopAdapterInteracted.buy(packagePlan);
				});
			}
		}

		return convertView;
	}

	private View setEnterCode(View convertView, ViewGroup parent) {
		CodeViewHolder viewHolder;

		// A plan row cannot hold the code field, so a plan row is also replaced here.
		if(convertView == null ||
				!(convertView.getTag() instanceof CodeViewHolder)){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_code, parent,false);
			viewHolder = new CodeViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CodeViewHolder) convertView.getTag();
		}
		CodeViewHolder finalViewHolder = viewHolder;
		// The listener is set again on every bind and reads the text through this view's own
		// holder.
		viewHolder.shop_code_edit_text.setOnEditorActionListener((v, actionId, event) -> {
			// Only the send action is handled. The blank check uses the trimmed text, but the
			// untrimmed text is sent, so "  " sends nothing while " ab" is sent as is.
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				if (!finalViewHolder.shop_code_edit_text.getText().toString().trim().isEmpty()) {
					// The call runs asynchronously, and its reply arrives in CouponCodeCallback.
					AppController.getInstance().getApiInterface().setCouponCode(SharedPreferencesHelper.getFullAccessToken(),
							SharedPreferencesHelper.getXAuthToken(), finalViewHolder.shop_code_edit_text.getText().toString(),"").enqueue(new CouponCodeCallback(ShopAdapter.this));
				}
			}
			// Returning false leaves the action unconsumed, so the default editor handling still
			// runs.
			return false;
		});
		return convertView;
	}

	public static class ViewHolder
	{
		public final TextView item_shop_title;
		public final TextView item_shop_description;
		final TextView item_shop_actualPlan;
		final TextView item_shop_price;
		final TextView item_shop_other;
		final TextView item_unsubscribe;
		final View item_shop_wrapper;

		public ViewHolder(View convertView)
		{
			item_shop_title = convertView.findViewById(R.id.item_shop_title);
			item_shop_description = convertView.findViewById(R.id.item_shop_description);
			item_shop_actualPlan = convertView.findViewById(R.id.item_shop_actualPlan);
			item_shop_price = convertView.findViewById(R.id.item_shop_price);
			item_shop_other = convertView.findViewById(R.id.item_shop_other);
			item_unsubscribe = convertView.findViewById(R.id.item_unsubscribe);
			item_shop_wrapper = convertView.findViewById(R.id.item_shop_wrapper);
		}

	}


	public static class CodeViewHolder
	{
		private final EditText shop_code_edit_text;

		CodeViewHolder(View convertView)
		{
			shop_code_edit_text = convertView.findViewById(R.id.shop_code_edit_text);
		}
	}
}
