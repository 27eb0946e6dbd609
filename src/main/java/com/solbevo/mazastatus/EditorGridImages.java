/*
 * Shows an ImageGridFragment built from an image prefix and count taken from the launching intent.
 * When an item is picked, its order value goes back to the caller as RESULT_STRING and the screen
 * closes.
 */
package com.solbevo.mazastatus;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solbevo.mazastatus.j.ImageGridFragment;
import com.solbevo.mazastatus.model.ResourceItem;

import java.util.ArrayList;

public class EditorGridImages extends AppCompatActivity implements ImageGridFragment.OnImageSelectedListener {
    int totalImages = 0;
    ArrayList<Object> listImages = new ArrayList<>();
    ImageGridFragment gridFragment;
    String imagePrefix;

    public EditorGridImages() {
    }

    public void showGrid(ImageGridFragment ref, String imgPrefix, int totImgs) {
        gridFragment = ref;
        // A new fragment for the given prefix and count is built, and the transaction below puts
        // it in the fragment_grid container in place of any fragment already there.
        gridFragment = new ImageGridFragment(imgPrefix, totImgs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_grid, gridFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onItemSelected(ResourceItem resObj) {
        Intent intent = new Intent();
        // The caller receives the picked item's order under RESULT_STRING, sent with RESULT_OK.
        intent.putExtra("RESULT_STRING", resObj.order);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_images_grid);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // With extras present but TOTAL_IMAGES absent, getInt gives 0, and a missing
            // IMAGE_STRING gives null.
            totalImages = extras.getInt("TOTAL_IMAGES");
            imagePrefix = extras.getString("IMAGE_STRING");

        } else { // without extras, use the defaults
            // Without extras the grid shows 5 images with the "birthday_" prefix.
            totalImages = 5;
            imagePrefix = "birthday_";
        }
        showGrid(gridFragment, imagePrefix, totalImages);

    }


}
