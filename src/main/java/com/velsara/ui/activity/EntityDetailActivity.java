/*
 * Shows the details of one entity passed in the launching intent. init reads the entity and sets
 * up the collapsing toolbar. setData then fills the text fields, picks a country for the country
 * picker and fills a photo pager. setImages builds the image list, which is shared with the pager
 * adapter and with onPhotoClick; onPhotoClick opens PhotoActivity with all the photos, starting at
 * the current page. Clicking the map icon opens a map search for the entity's plus code, and
 * clicking the call icon dials the number shown.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.adapter.PagerAdapter;
import com.velsara.customui.EditTextLight;
import com.velsara.modal.entity.ClsEntity;
import com.velsara.modal.entity.ClsImage;
import com.velsara.utility.Utility;
import com.velsara.utility.googlepaces.GooglePlace;

import java.net.URLEncoder;
import java.util.ArrayList;

public class EntityDetailActivity extends BaseActivity implements PagerAdapter.OnPhotoClickListener
{

    /**
     * Entity taken from the intent extra "param". init uses it right away, so the extra must be
     * present.
     */
    private ClsEntity entity;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.edtTitle)
    EditTextLight edtTitle;
    @BindView(R.id.txtTitle)
    TextInputLayout txtTitle;
    @BindView(R.id.edtType)
    EditTextLight edtType;
    @BindView(R.id.txtType)
    TextInputLayout txtType;
    @BindView(R.id.imgMap)
    ImageView imgMap;
    @BindView(R.id.edtPlusCode)
    EditTextLight edtPlusCode;
    @BindView(R.id.txtInputPlusCode)
    TextInputLayout txtInputPlusCode;
    @BindView(R.id.edtContactPerson)
    EditTextLight edtContactPerson;
    @BindView(R.id.txtContactPerson)
    TextInputLayout txtContactPerson;
    @BindView(R.id.edtAddress)
    EditTextLight edtAddress;
    @BindView(R.id.txtAddres)
    TextInputLayout txtAddres;
    @BindView(R.id.countryPicker)
    CountryCodePicker countryPicker;
    @BindView(R.id.edtPass3)
    EditTextLight edtDescription;
    @BindView(R.id.txtDescription)
    TextInputLayout txtDescription;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.edtContactNumber)
    EditTextLight edtContactNumber;
    @BindView(R.id.txtContactNumber)
    TextInputLayout txtContactNumber;
    @BindView(R.id.imgCall)
    ImageView imgCall;

    /**
     * Image URLs for the pager, or the single entry "0" when the entity has none. Each setData
     * call replaces it.
     */
    private ArrayList<String> list;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_entity_detail);
        // Views must be bound before init, because init writes to the toolbar and the text fields.
        ButterKnife.bind(this);
        init();
    }

    private void init()
    {
        entity = (ClsEntity) getIntent().getSerializableExtra("param");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The entity title appears in the collapsing toolbar and changes appearance between the
        // expanded and collapsed styles.
        collapsingToolbar.setTitle(entity.getTitle());
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        setData();
    }

    public void setData()
    {
        edtTitle.setText(entity.getTitle());
        edtPlusCode.setText(entity.getPozCode());
        edtType.setText(entity.getType());
        edtContactNumber.setText(entity.getContactNumber());
        edtContactPerson.setText(entity.getContactPerson());
        edtAddress.setText(entity.getAddress());
        edtDescription.setText(entity.getDescription());
        try {

            // Looks up the entity's coordinates to choose a country. Both strings must parse as
            // doubles; a null or non-numeric value throws and lands in the catch below.
            Address address = GooglePlace.getAddress(EntityDetailActivity.this, Double.parseDouble(entity.getLattitude()), Double.parseDouble(entity.getLongitude()));
            // When no address is found, the country name stored on the entity is used instead.
            // Each branch sets a default and then resets the picker to it, so the country shown
            // follows the choice.
            if(address == null){
                countryPicker.setDefaultCountryUsingName(entity.getCountry());
                countryPicker.resetToDefaultCountry();

            }else{
                // When an address is found, its country code takes precedence over the entity's
                // stored country name.
                countryPicker.setDefaultCountryUsingNameCode(address.getCountryCode());
                countryPicker.resetToDefaultCountry();
            }

        } catch (Exception e) {
            countryPicker.setDefaultCountryUsingName(entity.getCountry());
            countryPicker.resetToDefaultCountry();
        }

        // The list must exist before setImages appends to it. The adapter is built only after the
        // list is filled, so it starts with every entry.
        list = new ArrayList<>();
        setImages();
        pagerAdapter = new PagerAdapter(list);
        // Photo taps come back to onPhotoClick in this activity.
        pagerAdapter.setOnPhotoClickListener(this);
        viewpager.setAdapter(pagerAdapter);
    }

    public void setImages() {
        // A null or empty image list gets the placeholder instead. Both branches add at least one
        // entry, so the pager always has a page.
        if (entity.getImageList() != null && entity.getImageList().size() >= 1) {
            for (ClsImage clsIMage : entity.getImageList()) {
                // Each image name is appended to a fixed server base URL to form its address.
                list.add("http://app-server.example:3001/"+ clsIMage.getImageName());
            }
        } else {
            // "0" marks that there are no images to show
            list.add("0");
        }
    }

    @OnClick({R.id.imgMap, R.id.imgCall})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imgMap:
                try {
                    // The plus code is URL-encoded as UTF-8 before it is passed on. If encoding or
                    // opening the map throws, the click does nothing.
                    Utility.viewOnGoogleMap(EntityDetailActivity.this, URLEncoder.encode(entity.getPozCode(), "utf-8"));
                } catch (Exception e) {

                }
                break;
            case R.id.imgCall:
                // When Utility.isValueNull accepts the number field, the click ends without
                // dialing.
                if (Utility.isValueNull(edtContactNumber))
                    return;
                Utility.dial(EntityDetailActivity.this, edtContactNumber.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotoClick(int pos) {
        // The start page comes from viewpager.getCurrentItem(), not from pos. Nothing opens when
        // the first entry is the "0" placeholder, for example for an entity with no images.
        if (list != null && list.size() > 0) {
            if (!list.get(0).toLowerCase().equals("0")) {
                Intent intent = new Intent(EntityDetailActivity.this, PhotoActivity.class);
                intent.putStringArrayListExtra("photos", list);
                intent.putExtra("selection", viewpager.getCurrentItem());
                startActivity(intent);
            }
        }
    }
}
