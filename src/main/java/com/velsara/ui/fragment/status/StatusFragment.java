/*
 * Shows the signed-in user's own status stories and those of contacts, and uploads new image or
 * video stories. When the view is created it loads the app's user list over the network. Once that
 * succeeds, it listens to the "stories" collection for documents whose delivered array contains
 * the current user id. Each snapshot separates the user's own document from the others, drops
 * stories older than a day, and sorts the others into recent and viewed lists for the adapter. A
 * new story goes through permission checks, a gallery chooser or camera capture, square cropping
 * for images, an upload that returns a server file path, and then a create or update of the user's
 * story document, with the fields status, file and image_file carrying state between these
 * asynchronous steps.
 */
package com.velsara.ui.fragment.status;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.devlomi.circularstatusview.CircularStatusView;
import com.facebook.FacebookSdk;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.StatusAdapters.RecentStatusAdapter;
import com.velsara.adapter.StatusAdapters.ViewedStatusAdapter;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.Story;
import com.velsara.modal.entity.GroupImageResponse;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.StoryActivty;
import com.velsara.ui.activity.WriteStatus;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.FileUtils;
import com.velsara.utility.ProgressRequestBody;
import com.velsara.utility.Utility;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Nullable;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;

/**
 * Fragment that renders the status screen and also receives clicks from the two floating buttons
 * through onClick.
 */
public class StatusFragment extends BaseFragment implements View.OnClickListener {

    ListView recent_list, viewed_list;
    CircularStatusView circularStatusView;
    TextView name, time, image_text, recent_text;
    LinearLayout image_text_layout, my_status;
    CircleImageView profile_image;
    ProgressDialog dialog;
    MyChatContactRepository myChatContactRepository;
    FloatingActionButton camera_status, write_status;
    /**
     * Statuses from other senders in the latest snapshot; cleared and rebuilt on each event before
     * makeStatuses splits them.
     */
    List<Status> otherUserStatuses = new ArrayList<>();
    ListenerRegistration listener;
    /**
     * Static, so the contact list is shared by every instance of the fragment; getAllAppContacts
     * clears and refills it, and onResume uses its size to decide whether to attach the story
     * listener.
     */
    public static List<MyPOZContact> list = new ArrayList<>();
    RecentStatusAdapter recentAdapter;
    ViewedStatusAdapter viewedAdapter;
    /**
     * Both lists are handed by reference to RecentStatusAdapter, so makeStatuses clears and
     * refills them in place; assigning new lists here would leave the adapter holding the old
     * ones.
     */
    List<Status> recentStatusesList = new ArrayList<>();
    List<Status> viewedStatusesList = new ArrayList<>();
    /**
     * The current user's own story document, or null when none exists or all its stories have
     * expired; saveImageToApi uses null to choose between creating and updating a document.
     */
    Status status;
    FirebaseFirestore firestore;
    /**
     * file and image_file hold the camera target between loadFromCameraFullView and
     * onActivityResult, because the capture result intent is not read for the output location.
     */
    File file;
    Uri image_file;
    /**
     * Server-relative path of the last uploaded file, read from data.filePath in the upload
     * response.
     */
    String imageUrl;
    /**
     * Chat contacts whose server ids are written into each story's delivered list; reloaded from
     * the repository in onResume.
     */
    List<MyChatContact> myChatContactList = new ArrayList<>();
    FirestoreUtils firestoreUtils;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the L suffix makes the product a long.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    public static StatusFragment newInstance() {
        Bundle args = new Bundle();
        StatusFragment fragment = new StatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params on the root of fragment_status are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_status, null);
        // Non-cancelable progress dialog shown for the length of an upload; only the upload
        // callbacks dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait");
        dialog.setCancelable(false);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        image_text_layout = view.findViewById(R.id.image_text_layout);
        image_text = view.findViewById(R.id.image_text);
        circularStatusView = view.findViewById(R.id.circular_status_view);
        profile_image = view.findViewById(R.id.profile_image);
        recent_text = view.findViewById(R.id.recent_text);
        myChatContactRepository = new MyChatContactRepository(getActivity());
        firestore = FirebaseFirestore.getInstance();
        firestoreUtils = new FirestoreUtils();
        // Starts the asynchronous contact load; its success handler calls getMyStatus, so the
        // story listener is attached only after contacts are known.
        getAllAppContacts();
        ClsUser clsUser = Utility.getUser();
        ClsUser.User user = clsUser.getData().getUser();
        // The stored profile image path is appended to the server base address; this avatar stays
        // until a snapshot reports own stories.
        Glide.with(getActivity()).load("http://app.example:3001/" + user.getProfileImage()).into(profile_image);
        recent_list = view.findViewById(R.id.recent_list);
        camera_status = view.findViewById(R.id.camera_status);
        write_status = view.findViewById(R.id.write_status);
        justifyListViewHeightBasedOnChildren(recent_list);
        my_status = view.findViewById(R.id.my_status);
        my_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The own-status row opens the story viewer only when unexpired own stories exist,
                // passing the single Status as a Serializable extra with index 0.
                if (status != null) {
                    Intent intent = new Intent(getActivity(), StoryActivty.class);
                    intent.putExtra("list", status);
                    intent.putExtra("image", clsUser.getData().getUser().getProfileImage());
                    intent.putExtra("calledFrom", "me");
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
            }
        });
        camera_status.setOnClickListener(this);
        write_status.setOnClickListener(this);
        recent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows are recent statuses at 0..n-1, a separator at n, then viewed statuses. With
                // 3 recent statuses, position 2 opens recent index 2, position 3 does nothing, and
                // position 4 opens viewed index 4 - 3 - 1 = 0.
                if (i < recentStatusesList.size()) {
                    Intent intent = new Intent(getActivity(), StoryActivty.class);
                    intent.putExtra("list", (Serializable) recentStatusesList);
                    intent.putExtra("userList", (Serializable) list);
                    intent.putExtra("listType", "recent");
                    intent.putExtra("calledFrom", "user");
                    intent.putExtra("index", i);
                    startActivity(intent);
                } else if (i > recentStatusesList.size()) {
                    // Viewed entries follow the recent ones and a separator row
                    Intent intent = new Intent(getActivity(), StoryActivty.class);
                    intent.putExtra("list", (Serializable) viewedStatusesList);
                    intent.putExtra("listType", "viewed");
                    intent.putExtra("userList", (Serializable) list);
                    intent.putExtra("calledFrom", "user");
                    intent.putExtra("index", i - recentStatusesList.size() - 1);
                    startActivity(intent);
                }

            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by id; the write button opens the
        // text editor with the current own status, which may be null.
        if (view.getId() == camera_status.getId()) {
            startDialog();
        } else if (view.getId() == write_status.getId()) {
            Intent intent = new Intent(getActivity(), WriteStatus.class);
            intent.putExtra("calledFor", "message");
            intent.putExtra("status", status);
            startActivity(intent);
        }
    }

    /**
     * Opens the text-status editor in pozcode mode with the given code and the current own status,
     * which is null when the user has no live stories.
     */
    public void sharePozCode(String code) {
        Intent intent = new Intent(getActivity(), WriteStatus.class);
        intent.putExtra("status", status);
        intent.putExtra("calledFor", "pozcode");
        intent.putExtra("code", code);
        startActivity(intent);
    }

    /**
     * Sets a ListView's height to the sum of its measured rows plus dividers, so the whole list is
     * laid out at full height.
     */
    public void justifyListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built without a recycled view and measured with unspecified specs,
            // measure(0, 0), so its natural height is used.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Dividers sit only between rows: three 100 px rows with a 2 px divider give 300 + 2 * 2 =
        // 304 px.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    /**
     * Both chooser buttons lead to a permission check that either requests access or goes straight
     * on to picking media.
     */
    private void startDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Select Image");
        alertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkGalleryPermissions();
            }
        });
        alertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkCameraPermission();
            }
        });
        final AlertDialog dialog = alertDialog.create();

        // Buttons are recolored in onShow, when the dialog's button views exist and getButton can
        // return them.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.app_green));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_green));
            }
        });
        dialog.show();
    }

    public void checkGalleryPermissions() {
        String[] PERMISSIONS = {READ_EXTERNAL_STORAGE};

        // If read access is missing, only the permission request with code 2000 is made and the
        // picker is not opened here; otherwise the gallery opens at once.
        if (ActivityCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(PERMISSIONS, 2000);
        } else {
            pickFromGallery();
        }
    }

    private void pickFromGallery() {
        // Rechecks read access on API 16 and above, requesting it with code 10 and returning
        // without opening the picker when it is missing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                ActivityCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                    10);
            return;
        }
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // One type string lists both image and video patterns; onActivityResult later tells them
        // apart from the returned URI text.
        pickIntent.setType("image/* video/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Media");

        // Request code 2 routes the chosen item to the gallery branch of onActivityResult.
        startActivityForResult(chooserIntent, 2);
    }

    public void checkCameraPermission() {
        String[] PERMISSIONS = {CAMERA, WRITE_EXTERNAL_STORAGE};
        // Only CAMERA is checked here, but camera and write-storage are both requested with code
        // 3000 when it is missing.
        if (ActivityCompat.checkSelfPermission(getActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, 3000);
        } else {
            loadFromCameraFullView();
        }
    }

    public void loadFromCameraFullView() {
        // From API 23 camera and both storage permissions must all be granted; if any is missing
        // they are requested through the activity with code 101 and capture is not started.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
                }, 101);
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture target is a JPEG in POZApp.PROFILE_PATH named lma_ followed by the current
        // millisecond time.
        file = new File(POZApp.PROFILE_PATH, "lma_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI may not be handed to another app, so a content URI is built
            // through the FileProvider whose authority is the package name plus ".provider".
            image_file = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
        } else {
            image_file = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_file);
        // Request code 101 marks the camera result; image_file keeps the target URI for the crop
        // step.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery branch checks only that data is present, not resultCode; the URI text
        // decides the path, "image" going to cropping and "video" to direct upload, and a URI
        // containing neither is ignored.
        if (requestCode == 2 && data != null) {
            Uri uri = data.getData();
            if (uri.toString().contains("image")) {
                if (uri != null) {
                    startCrop(uri);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_cannot_retrive_image), Toast.LENGTH_SHORT).show();
                }
            } else if (uri.toString().contains("video")) {
                image_file = uri;
                // Resolves the picked content URI to a file-system path, because the video upload
                // reads it as a File.
                String videoata = FileUtils.getPath(getActivity(), uri);
                file = new File(videoata);
                // Integer division truncates to whole megabytes: 25,000,000 bytes / 1,048,576
                // gives 23, which exceeds 20 and is rejected, while a 20.9 MB file gives 20 and is
                // uploaded.
                long fileSizeInMB = file.length() / (1024 * 1024);
                int file_size = Integer.parseInt(String.valueOf(fileSizeInMB));
                if (file_size > 20) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_size_limit), Toast.LENGTH_SHORT).show();
                } else {
                    // Videos skip cropping; passing the path and a null URI marks the upload as a
                    // video.
                    saveImageToApi(videoata, null);
                }

            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The camera wrote the photo to image_file, so that URI is cropped like a gallery
            // image.
            startCrop(image_file);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop delivers its result to this fragment under UCrop.REQUEST_CROP because start
            // was given this fragment.
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
        }

    }

    private void handleCropResult(Intent result) {
        // Null result data returns without a message; a result with no output URI shows an error
        // toast instead.
        if (result == null) {
            return;
        }
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            image_file = resultUri;
            // Passing a null video path marks the upload as an image.
            saveImageToApi(null, image_file);
        } else {
            Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    public void startCrop(Uri ImageUri) {
        // The crop output goes to a file in the SDK cache directory named with the current
        // millisecond time, so each crop gets its own file name.
        String incomingImageId = "Img_crop_" + (System.currentTimeMillis()) + ".jpg";
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(Utility.getColor(R.color.app_green));
        options.setToolbarColor(Utility.getColor(R.color.app_green));
        options.setToolbarTitle(getString(R.string.edit_photo));
        UCrop.of(ImageUri, Uri.fromFile(new File(FacebookSdk.getCacheDir(), incomingImageId)))
                .withOptions(options)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(500, 500)
                .start(getContext(), this);

        // image_file holds the source URI only until handleCropResult replaces it with the cropped
        // file's URI.
        image_file = ImageUri;

    }

    /**
     * One of videoPath and uri is expected: a non-null videoPath uploads that file as a video,
     * otherwise the URI's file is uploaded as an image. Both go to saveGroupImage with the stored
     * token, and the returned file path then creates or extends the user's story document.
     */
    public void saveImageToApi(String videoPath, Uri uri) {
        dialog.show();
        Call<String> call;
        if (videoPath == null) {
            call = RetrofitInterface.callToMethod().saveGroupImage(Utility.getToken(), getFileMap(uri));
        } else {
            call = RetrofitInterface.callToMethod().saveGroupImage(Utility.getToken(), getFileMapString(videoPath));
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        String s = response.body();
                        // The body is parsed twice: Gson reads the success flag and message, and
                        // org.json reads data.filePath.
                        GroupImageResponse imageResponse = new Gson().fromJson(s, GroupImageResponse.class);
                        if (imageResponse.isSuccessfully()) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            if (jsonObject != null) {
                                try {
                                    imageUrl = jsonObject.getJSONObject("data").getString("filePath");
                                    // With no live own status a new document with a generated id
                                    // is written holding one story with id "1". status is then
                                    // cleared; because delivered contains the sender's id, the
                                    // snapshot listener reads the saved document back and fills in
                                    // storyId, which later uploads need for update.
                                    if (status == null) {
                                        status = new Status();
                                        status.senderId = Utility.getUserId();
                                        // delivered starts with the sender's own id, which is what
                                        // lets getMyStatus's array-contains query return the
                                        // sender's own document.
                                        status.delivered = getDeliveredList();
                                        status.last_updated = (System.currentTimeMillis());
                                        status.story_count = 1;
                                        Story story = new Story();
                                        story.id = "1";
                                        if (videoPath == null) {
                                            story.mime_type = "IMAGE";
                                        } else {
                                            story.mime_type = "VIDEO";
                                        }
                                        story.last_updated = System.currentTimeMillis();
                                        story.url = "http://app.example:3001/" + imageUrl;
                                        status.stories.add(story);
                                        firestore.collection("stories").document().set(status);
                                        status = null;
                                    } else {
                                        Story story = new Story();
                                        if (videoPath == null) {
                                            story.mime_type = "IMAGE";
                                        } else {
                                            story.mime_type = "VIDEO";
                                        }
                                        story.last_updated = (System.currentTimeMillis());
                                        story.url = "http://app.example:3001/" + imageUrl;
                                        // Story ids continue from story_count: with story_count 2
                                        // the new story gets id "3" and the count becomes 3.
                                        story.id = String.valueOf(status.story_count + 1);
                                        status.story_count += 1;
                                        status.last_updated = System.currentTimeMillis();
                                        status.delivered = getDeliveredList();
                                        status.stories.add(story);
                                        // The whole status object becomes a field map written with
                                        // update, so the stored story list is replaced by the
                                        // local one, from which getMyStatus has already removed
                                        // expired stories.
                                        Map<String, Object> parameters = parameters(status);
                                        firestore.collection("stories").document(status.storyId).update(parameters);
                                    }
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                        } else if (!isDestory()) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), imageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (!isDestory()) {
                        dialog.dismiss();
                        Utility.toast(getActivity(), RetrofitInterface.handleResponse(getActivity(), response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory())
                    return;
                dialog.dismiss();
                Utility.toast(getActivity(), R.string.msg_servr_connection_issue);
            }
        });
    }

    /**
     * Builds a field-name to value map by reflection over the fields declared directly on the
     * object's runtime class; inherited fields are not included, setAccessible lets private fields
     * be read, and a field whose read throws is left out.
     */
    public static Map<String, Object> parameters(Object dataToBeUpdate) {
        Map<String, Object> parameters = new HashMap<>();
        Class<?> cls = dataToBeUpdate.getClass();
        for (Field field : cls.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                parameters.put(field.getName(), field.get(dataToBeUpdate));
            } catch (Exception e) {

            }
        }
        return parameters;
    }

    /**
     * The delivered list is the current user id followed by the server id of each chat contact in
     * repository order; duplicates are kept.
     */
    public ArrayList<String> getDeliveredList() {
        ArrayList<String> delivered = new ArrayList<>();
        delivered.clear();
        delivered.add(Utility.getUserId());
        for (int i = 0; i < myChatContactList.size(); i++) {
            delivered.add(myChatContactList.get(i).getServierId());
        }

        return delivered;
    }

    /* builds the multipart file part for the upload */
    public MultipartBody.Part getFileMap(Uri image_file) {
        // Reads the file from the URI's path component, which suits file URIs such as the crop
        // output; a path that does not exist yields null. The part is sent under form field "file"
        // with the file's own name, and the progress callbacks do nothing.
        File file = new File(image_file.getPath());
        if (!file.exists()) {
            return null;
        }
        ProgressRequestBody filePart = new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
        return MultipartBody.Part.createFormData("file", file.getName(), filePart);
    }

    /* builds the multipart file part for the upload */
    public MultipartBody.Part getFileMapString(String videopath) {
        // Same as getFileMap but from a file-system path, as used for videos resolved in
        // onActivityResult.
        File file = new File(videopath);
        if (!file.exists()) {
            return null;
        }
        ProgressRequestBody filePart = new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
        return MultipartBody.Part.createFormData("file", file.getName(), filePart);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the chat contacts on every resume, so stories uploaded afterwards are
        // delivered to the current contact set.
        myChatContactList = myChatContactRepository.getAllChatContact();
        // With a known own status the ring is sized to story_count; otherwise the ring is hidden
        // and the profile avatar is shown.
        if (status != null) {

            circularStatusView.setPortionsCount(status.story_count);
        } else {
            circularStatusView.setVisibility(View.GONE);
            ClsUser clsUser = Utility.getUser();
            ClsUser.User user = clsUser.getData().getUser();
            Glide.with(getActivity()).load("http://app.example:3001/" + user.getProfileImage()).into(profile_image);
        }
        // The listener removed in onPause is attached again here once contacts exist; an empty
        // contact list hides the recent header instead.
        if (list != null) {
            if (list.size() != 0) {
                getMyStatus();
            } else {
                recent_text.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Listens live to every story document whose delivered array contains the current user id.
     * Each event rebuilds state from scratch: the user's own document becomes status, the others
     * go to otherUserStatuses, makeStatuses sorts them, and the own-status row is redrawn. The new
     * registration replaces listener so the lifecycle methods can remove it.
     */
    public void getMyStatus() {
        listener = firestore.collection("stories").whereArrayContains("delivered", Utility.getUserId())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot querySnapshot, @Nullable FirebaseFirestoreException e) {
                        // A null snapshot, as delivered with an error, leaves the current lists
                        // and views unchanged.
                        if (querySnapshot == null) {
                            return;
                        }
                        ArrayList<DocumentSnapshot> DocumentList = (ArrayList<DocumentSnapshot>) querySnapshot.getDocuments();
                        otherUserStatuses.clear();
                        // Reset first so that when no own document remains, the own row falls back
                        // to the avatar below.
                        status = null;
                        for (int i = 0; i < DocumentList.size(); i++) {
                            // The own document is recognized by senderId; if several match, the
                            // last one in the snapshot wins.
                            if (DocumentList.get(i).getString("senderId").equals(Utility.getUserId())) {
                                status = DocumentList.get(i).toObject(Status.class);
                                status.storyId = DocumentList.get(i).getId();
                                // isIn24Hours is true for stories more than a day old; removing
                                // one shifts the rest left, so j steps back to check the element
                                // that moved into its slot.
                                for (int j = 0; j < status.stories.size(); j++) {
                                    if (isIn24Hours(status.stories.get(j).last_updated, System.currentTimeMillis())) {
                                        status.stories.remove(j);
                                        j--;
                                    }
                                }
                                // When every own story has expired, status becomes null, so the
                                // next upload creates a new document.
                                if (status.stories.size() == 0) {
                                    status = null;
                                } else {
                                    // The shown time is relative to the document's last_updated,
                                    // which each upload sets to the upload time.
                                    time.setText(calculateTime(status.last_updated));
                                }
                            } else {
                                // Local variable that shadows the field, so other senders'
                                // statuses never replace the user's own status.
                                Status status = DocumentList.get(i).toObject(Status.class);
                                status.storyId = DocumentList.get(i).getId();
                                otherUserStatuses.add(status);
                            }
                        }
                        makeStatuses((ArrayList<Status>) otherUserStatuses);
                        if (status != null) {
                            ArrayList<Story> userStoryList = status.stories;
                            circularStatusView.setVisibility(View.VISIBLE);
                            // The ring has story_count portions while only the remaining stories
                            // are colored gray; story_count still counts expired stories.
                            circularStatusView.setPortionsCount(status.story_count);
                            for (int k = 0; k < userStoryList.size(); k++) {
                                circularStatusView.setPortionColorForIndex(k, Color.parseColor("#a1a1a1"));
                            }
                            if (userStoryList.size() != 0) {
                                // The last story decides the preview: TEXT, POZCODE and POOL show
                                // their text in place of the avatar, while other types load the
                                // story URL as an image.
                                if (userStoryList.get(userStoryList.size() - 1).mime_type.equals("TEXT")
                                        || userStoryList.get(userStoryList.size() - 1).mime_type.equals("POZCODE")
                                        || userStoryList.get(userStoryList.size() - 1).mime_type.equals("POOL")) {
                                    image_text_layout.setVisibility(View.VISIBLE);
                                    profile_image.setVisibility(View.GONE);
                                    String text = userStoryList.get(userStoryList.size() - 1).text;
                                    image_text.setText(text);
                                    // Shorter text gets a larger size: "hello" (5 characters) is
                                    // shown at 12, a 10-character text at 8, and 20 characters or
                                    // more at 4.
                                    if (text.length() <= 5) {
                                        image_text.setTextSize(12);
                                    } else if (text.length() < 20) {
                                        image_text.setTextSize(8);
                                    } else {
                                        image_text.setTextSize(4);
                                    }
                                } else {
                                    image_text_layout.setVisibility(View.GONE);
                                    profile_image.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity()).load(status.stories.get(status.stories.size() - 1).url).into(profile_image);
                                }
                            }

                        } else {
                            // Without own stories the row shows the profile image and hides the
                            // ring and the text preview.
                            profile_image.setVisibility(View.VISIBLE);
                            image_text_layout.setVisibility(View.GONE);
                            ClsUser clsUser = Utility.getUser();
                            ClsUser.User user = clsUser.getData().getUser();
                            Glide.with(getActivity()).load("http://app.example:3001/" + user.getProfileImage()).into(profile_image);
                            circularStatusView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The registration is removed in onPause, onStop and onDestroy, so snapshot events stop
        // reaching the views while the fragment is not resumed; onResume registers again.
        if (listener != null)
            listener.remove();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (listener != null)
            listener.remove();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null)
            listener.remove();

    }

    /**
     * Splits other senders' statuses into viewed and recent. A status counts as viewed only if
     * every unexpired story checked has a seen entry with the current user id; one unseen story
     * puts it in recent. Expired stories are removed from each status in place, and a status left
     * with none is dropped.
     */
    public void makeStatuses(ArrayList<Status> statusList) {
        viewedStatusesList.clear();
        recentStatusesList.clear();
        for (int i = 0; i < statusList.size(); i++) {
            boolean hasSeen = false;
            ArrayList<Story> storyList = statusList.get(i).stories;
            for (int j = 0; j < storyList.size(); j++) {
                boolean seen = false;
                // A story with a null seen list counts as unseen.
                if (storyList.get(j).seen != null) {
                    for (int k = 0; k < storyList.get(j).seen.size(); k++) {
                        if (storyList.get(j).seen.get(k).id.equals(Utility.getUserId())) {
                            seen = true;
                            break;
                        } else {
                            seen = false;
                        }
                    }
                }
                if (isIn24Hours(storyList.get(j).last_updated, System.currentTimeMillis())) {
                    storyList.remove(j);
                    j--;
                    continue; // an expired story is neither seen nor unseen
                }
                // The loop stops at the first unseen story, so hasSeen ends true only if all
                // unexpired stories were seen: seen, unseen, seen gives recent, while seen, seen
                // gives viewed.
                hasSeen = seen;
                if (!seen) {
                    break;
                }
            }
            if (storyList.size() != 0) {
                if (hasSeen) {
                    viewedStatusesList.add(statusList.get(i));
                } else {
                    recentStatusesList.add(statusList.get(i));
                }
            }

        }
        // The adapter is built on the first call and only notified afterwards, since it holds
        // these same two lists.
        if (list != null) {
            if (recentAdapter == null) {
                setAdapter();
            } else {
                recentAdapter.notifyDataSetChanged();
            }
        }

    }

    // True when the two timestamps are more than a day apart
    public boolean isIn24Hours(long date1, long date2) {
        // A story stamped 25 hours before now differs by 90,000,000 ms, above 86,400,000, so the
        // result is true; the absolute value makes the argument order irrelevant.
        return Math.abs(date1 - date2) > MILLIS_PER_DAY;
    }

    /**
     * Clears the shared contact list and refills it from the getAllUsers response, turning each
     * entry under data.user into a MyPOZContact. A JSONException from any entry ends the loop,
     * keeping the contacts added so far, and getMyStatus is then not called.
     */
    private void getAllAppContacts() {
        list.clear();
        Call<String> call = RetrofitInterface.callToMethod().getAllUsers(Utility.getToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isDestory())
                    return;
                if (response != null && response.isSuccessful()) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.body());
                        // The status field is compared as the string "200"; any other value shows
                        // a failure toast and leaves the list empty.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("user");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyPOZContact myPOZContact = new MyPOZContact();
                                myPOZContact.setFirstName(jsonArray.getJSONObject(i).getString("firstName"));
                                myPOZContact.setLastName(jsonArray.getJSONObject(i).getString("lastName"));
                                myPOZContact.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                myPOZContact.setProfileImage(jsonArray.getJSONObject(i).getString("profileImage"));
                                myPOZContact.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                myPOZContact.setCountryCode(jsonArray.getJSONObject(i).getString("countryCode"));
                                myPOZContact.setPhoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
                                myPOZContact.setServierId(jsonArray.getJSONObject(i).getString("id"));
                                myPOZContact.setGender(jsonArray.getJSONObject(i).getInt("gender"));
                                myPOZContact.setLattitude(jsonArray.getJSONObject(i).getString("lattitude"));
                                myPOZContact.setLongitude(jsonArray.getJSONObject(i).getString("longitude"));
                                myPOZContact.setStatus(jsonArray.getJSONObject(i).getInt("status"));
                                myPOZContact.setPozCode(jsonArray.getJSONObject(i).getString("pozCode"));
                                myPOZContact.setSocialReferenceId(jsonArray.getJSONObject(i).getString("socialReferenceId"));
                                list.add(myPOZContact);
                            }
                           // The story listener is attached only after every contact has been
                           // added, so makeStatuses and the adapter see the filled list.
                           getMyStatus();
                        } else {
                            Toast.makeText(getActivity(), "Failed To Get Contacts", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.toast(getActivity(), RetrofitInterface.handleResponse(getActivity(), response));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory())
                    return;
                Utility.toast(getActivity(), R.string.msg_servr_connection_issue);
            }
        });
    }

    /**
     * Creates RecentStatusAdapter with both status lists and the contact list; once it exists,
     * later calls only notify it of changes.
     */
    public void setAdapter() {
        if (this.recentAdapter != null) {
            this.recentAdapter.notifyDataSetChanged();
        } else {
            this.recentAdapter = new RecentStatusAdapter(getActivity(), (ArrayList<Status>) recentStatusesList, (ArrayList<Status>) viewedStatusesList, list);
            recent_list.setAdapter(recentAdapter);
        }
    }

    /**
     * Returns a relative phrase such as "5 minutes ago" for the given time measured against now,
     * with minute resolution.
     */
    public String calculateTime(long timeMillis) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
