/*
 * Shows one news item, passed as a serializable FeaturedContentDTO under the "intentNews" extra.
 * The static getIntent builds that launch intent, so callers and this screen use the same key.
 * onCreate fills the image (through Picasso), the title, the date and the body text, with
 * fallbacks for missing values.
 */
package com.garrilin.streannott.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.squareup.picasso.Picasso;

/**
 * One news article: its image, title, date and text.
 */
public class InsideNewsActivity extends BaseActivity {

    /**
     * This static factory takes a context and a news item, so it does not replace the activity's
     * own no-argument getIntent(), which onCreate uses to read the extra back.
     */
    public static Intent getIntent(Context context, FeaturedContentDTO news) {
        return new Intent(context, InsideNewsActivity.class).putExtra("intentNews", news);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is switched before super.onCreate and inflation, so the layout's strings
        // follow the stored language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_news);
        FeaturedContentDTO news = (FeaturedContentDTO) getIntent().getSerializableExtra("intentNews");
        ImageView image = findViewById(R.id.inside_news_image);
        // Picasso loads the image only when a non-empty address is present; otherwise the image
        // view keeps what the layout gives it.
        if (!TextUtils.isEmpty(news.getImage())) {
            Picasso.get().load(news.getImage()).into(image);
        }
        ((TextView) findViewById(R.id.inside_news_title)).setText(news.getName());
        ((TextView) findViewById(R.id.inside_news_date)).setText(news.getDate() > 0 ? DateTimeParser.parseStartTimeddMMyyyy(news.getDate()) : "");
        ((TextView) findViewById(R.id.inside_news_text)).setText(!TextUtils.isEmpty(news.getText()) ? news.getText() : news.getDescription());
    }
}
