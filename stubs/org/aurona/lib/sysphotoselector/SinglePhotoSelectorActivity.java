/*
 * Stand-in for the maker's photo picker (org.aurona.lib.sysphotoselector): lists the device's photo
 * folders from the media store, then the chosen folder's photos in a grid; a tap on a photo is
 * pictureSelected. Its tools bar opens the system gallery and the camera, whose results come back
 * through onSelectPicture... and onCameraTakePicture....
 */
package org.aurona.lib.sysphotoselector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.io.CameraTakenUri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SinglePhotoSelectorActivity extends FragmentActivityTemplate {
    public static final int REQUEST_GALLERY = 0x101;
    public static final int REQUEST_CAMERA = 0x102;

    private final Map<String, List<Uri>> folders = new LinkedHashMap<String, List<Uri>>();
    private ListView folderList;
    private GridView photoGrid;
    private View hideIcon;

    public abstract void pictureSelected(Uri uri);

    public abstract void onSelectPictureFinish(Uri uri);

    public abstract void onSelectPictureException(String e);

    public abstract void onCameraTakePictureFinish(Uri uri);

    public abstract void onCameraTakePictureException(String e);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_selector);
        folderList = (ListView) findViewById(R.id.photo_selector_folders);
        photoGrid = (GridView) findViewById(R.id.photo_selector_photos);
        hideIcon = findViewById(R.id.photo_selector_hide_icon);
        findViewById(R.id.photo_selector_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        findViewById(R.id.photo_selector_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        loadFolders();
        final List<String> names = new ArrayList<String>(folders.keySet());
        folderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folders.get(names.get(position)));
            }
        });
    }

    /** Shows or hides the folder list's hide icon. */
    public void setDirListHideIconVisible(boolean visible) {
        hideIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadFolders() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String folder = cursor.getString(1);
            if (!folders.containsKey(folder)) {
                folders.put(folder, new ArrayList<Uri>());
            }
            folders.get(folder).add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
        }
        cursor.close();
    }

    private void showFolder(final List<Uri> photos) {
        photoGrid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(SinglePhotoSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                image.setImageBitmap(BitmapCrop.CropSquareImage(SinglePhotoSelectorActivity.this, photos.get(position), 100));
                return image;
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pictureSelected(photos.get(position));
            }
        });
        folderList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (photoGrid.getVisibility() == View.VISIBLE) {
            photoGrid.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            if (data != null && data.getData() != null) {
                onSelectPictureFinish(data.getData());
            } else {
                onSelectPictureException("No picture was picked");
            }
        } else if (requestCode == REQUEST_CAMERA) {
            Uri uri = data == null ? null : data.getData() != null ? data.getData() : CameraTakenUri.uriFromCamera(data);
            if (uri != null) {
                onCameraTakePictureFinish(uri);
            } else {
                onCameraTakePictureException("The camera gave no picture");
            }
        }
    }
}
