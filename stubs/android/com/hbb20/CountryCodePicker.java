// Stand-in for hbb20's CountryCodePicker: a TextView showing the chosen country's calling code; a tap lists the countries.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The library's picker is a RelativeLayout with its own child views, not a TextView, so TextView
 * methods called on it work only with this stub.
 */
public class CountryCodePicker extends TextView {
    private static List<String> regions; // ISO codes with a calling code, by English name
    private String defaultRegion, region;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        // None of the library's own XML attributes, such as ccp_defaultNameCode, are read from
        // attrs here.
        super(context, attrs, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        String local = Locale.getDefault().getCountry();
        defaultRegion = regions().contains(local) ? local : "US";
        select(defaultRegion);
        setOnClickListener(v -> {
            List<String> all = regions();
            String[] items = new String[all.size()];
            for (int i = 0; i < items.length; i++) items[i] = name(all.get(i)) + " (+" + code(all.get(i)) + ")";
            new AlertDialog.Builder(getContext()).setItems(items, (d, which) -> select(all.get(which))).show();
        });
    }

    private static synchronized List<String> regions() {
        if (regions == null) {
            List<String> list = new ArrayList<>();
            Set<String> supported = PhoneNumberUtil.getInstance().getSupportedRegions();
            for (String r : Locale.getISOCountries()) if (supported.contains(r)) list.add(r);
            Collections.sort(list, (a, b) -> name(a).compareToIgnoreCase(name(b)));
            regions = list;
        }
        return regions;
    }

    private static int code(String region) {
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
    }

    private static String name(String region) {
        return new Locale("", region).getDisplayCountry(Locale.ENGLISH);
    }

    private void select(String r) {
        region = r;
        setText("+" + code(r) + "  " + r + " \u25BE");
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    /** Takes an ISO code such as "IN"; unknown codes are ignored. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        if (nameCode != null && regions().contains(nameCode.toUpperCase(Locale.ROOT))) defaultRegion = nameCode.toUpperCase(Locale.ROOT);
    }

    /** Takes an English country name; unknown names are ignored. */
    public void setDefaultCountryUsingName(String englishName) {
        for (String r : regions()) if (name(r).equalsIgnoreCase(englishName)) defaultRegion = r;
    }

    /** Takes a calling code such as 91; the code's main country becomes the default. */
    public void setDefaultCountryUsingCodeInteger(int code) {
        String r = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(code);
        if (regions().contains(r)) defaultRegion = r;
    }

    public void resetToDefaultCountry() {
        select(defaultRegion);
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + code(region);
    }

    public String getSelectedCountryNameCode() {
        return region;
    }

    public String getSelectedCountryEnglishName() {
        return name(region);
    }
}
