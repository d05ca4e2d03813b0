/*
 * Builds the list of languages from the stored full reseller: the default language first, then the
 * additional ones. The stored selected code is checked by a case-insensitive match. A tap stores
 * the tapped language's code and starts MainLayoutActivity in a cleared task, so every screen is
 * rebuilt in the new language.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.LanguageDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reseller's languages, the selected one checked. A choice is stored and the app starts
 * again from the main screen in that language.
 */
public class LanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText(R.string.settings_language);
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        List<LanguageDTO> languages = new ArrayList<>();
        // Without a stored reseller the list stays empty, and nothing can be checked or tapped.
        if (reseller != null && reseller.getDefaultLanguage() != null) {
            languages.add(reseller.getDefaultLanguage());
        }
        if (reseller != null && reseller.getAdditionalLanguages() != null) {
            languages.addAll(reseller.getAdditionalLanguages());
        }
        List<String> names = new ArrayList<>();
        for (LanguageDTO language : languages) {
            names.add(language.getName());
        }
        ListView list = findViewById(R.id.simple_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Every entry is compared, so a stored "EN" checks "en". With single-choice mode only the
        // last matching row stays checked.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equalsIgnoreCase(SharedPreferencesHelper.getSelectedLanguage())) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            SharedPreferencesHelper.putSelectedLanguage(languages.get(position).getCode());
            Intent intent = new Intent(this, MainLayoutActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every existing activity, this one
            // included, so no screen in the old language stays on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
