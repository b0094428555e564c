/*
 * Collects a question for a teacher and hands it to a static CommitListener: the text typed in, a
 * teacher picked from one spinner, a subject picked from another, and an optional image or
 * captured file. newInstance puts the teacher list into the arguments. When BaseDialogFragment
 * builds the dialog it calls initViews, which reads that list, shows the grade, asks for storage
 * access and fills both spinners. The host calls setImage or showPendingPhoto after a capture, and
 * each sets mode and submitPath. Commit sends mode and submitPath together with the chosen teacher
 * id and subject id.
 */
package com.calneza.fwclass.weight.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.bean.SubjectList;
import com.norsarel.ncrs.commonlib.bean.TeachListBean;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.ImageActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.bean.RecordBean;
import com.calneza.fwclass.manager.MediaManager;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.utils.RecordUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnswerDialog extends BaseDialogFragment {
    /**
     * Static, so every AnswerDialog shares it and it stays set until replaced; commit sends
     * nothing while it is null.
     */
    public static CommitListener commitListener;
    @BindView(R.id.et_question2)
    public EditText et_question;
    @BindView(R.id.iv_normal)
    public ImageView iv_normal;
    @BindView(R.id.ll_singer)
    public ImageView ll_singer;
    @BindView(R.id.iv_play)
    public ImageView iv_play;
    @BindView(R.id.iv_img)
    public ImageView iv_img;
    @BindView(R.id.spinner)
    public Spinner spinner;
    @BindView(R.id.sp_subject)
    public Spinner sp_subject;
    /**
     * Read from the "teachers" argument in initViews. The teacher spinner's adapter and commit
     * both index this same list, so teacherIndex is a position in it.
     */
    public ArrayList<TeachListBean.TeacherListBean> teachers;
    public List<SubjectList> subjects;
    /**
     * Names shown in sp_subject. With two or more subjects the first name is left out, so
     * positions here are one lower than in subjects.
     */
    public List<String> subjectNames;
    @BindView(R.id.tv_teacher)
    public TextView tv_teacher;
    @BindView(R.id.tv_grade)
    public TextView tv_grade;
    @BindView(R.id.ll_photo)
    public LinearLayout ll_photo;
    /**
     * A position in subjectNames, not in subjects; commit converts it.
     */
    public int subjectIndex;
    /**
     * setImage sets 1 and showPendingPhoto sets 4; commit passes the value as the type and
     * openPreview switches on it.
     */
    public int mode=2;//模式：1：图文，2：纯文字，3：语音，4：拍照
    public String imagePath;
    public RecordBean recordBean;
    /**
     * Path of the file that camera action 4 creates before recording starts; showPendingPhoto
     * copies it into answerPath.
     */
    public String pendingPath;
    public String answerPath;
    public int teacherIndex;
    /**
     * Path sent on commit, set by setImage or showPendingPhoto.
     */
    public String submitPath;
    /**
     * newInstance hands out this same object until it is destroyed (onDestroy drops it), replacing
     * only its arguments.
     */
    public static AnswerDialog instance = new AnswerDialog();

    public interface CommitListener {
        void onCommit(int type, String question, String teachId, int subjectId, String submitPath);
    }

    public static void setCommitListener(CommitListener listener) {
        commitListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_answer;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        // Overrides the base class, which lets a touch outside cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        teachers=getArguments().getParcelableArrayList("teachers");
        // getDialog returns the base class's dialog field, which is already set when initViews
        // runs; full width replaces the base WRAP_CONTENT.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A grade saved in preferences is shown first; an empty one falls back to the logged-in
        // user's grade.
        String grade = SpUtil.getInstance(getActivity()).getString("grade");
        tv_grade.setText(StringUtils.isEmpty(grade)? UserManager.getInstance().getUser().grade:grade);
        // Action 3 does nothing on grant, so this only asks for storage up front, and a denial
        // shows the toast.
        checkPermissions(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initSpinners();

    }
    public final void initSpinners() {
        boolean[]isFirstIn={true};
        // Subject lists are keyed by the gradeId saved in preferences.
        subjects = SubjectManager.getInstance().getSubjects().get(SpUtil.getInstance(getActivity()).getInt("gradeId"));
        subjectNames = new ArrayList<>();
        for (int i = 0; i <subjects.size(); i++) {
            subjectNames.add(subjects.get(i).name);
        }
        // Example: names [A, B, C] become [B, C], and picking B (position 0) maps back to subjects
        // index 0 + 3 - 2 = 1. A single name stays, so the offset is then zero.
        if (subjectNames.size()>1){
            subjectNames.remove(0);
        }
        sp_subject.setAdapter(new SubjAdapter(getActivity(), subjectNames));
        spinner.setAdapter(new MyAdapter(getActivity(),teachers));
        sp_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored. The cast needs the subject row's root view to be a
                // TextView, which is then recoloured white.
                subjectIndex=position;
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row is hidden inside the spinner and tv_teacher shows the name
                // instead; clicking tv_teacher opens this spinner through performClick.
                tv_teacher.setText(teachers.get(position).teacher_name);
                teacherIndex=position;
                view.setVisibility(View.GONE);
                isFirstIn[0]=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @OnClick({R.id.ll_photo, R.id.tv_camera, R.id.iv_normal, R.id.tv_commit, R.id.tv_cancel, R.id.tv_teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                // Commit is refused while tv_teacher still shows the choose_teacher text, that is,
                // until the teacher spinner has reported a selection.
                if (getResources().getString(R.string.choose_teacher).equals(tv_teacher.getText().toString())){
                    Toast.makeText(getActivity(), "请选择问答老师", Toast.LENGTH_LONG).show();
                    return;
                }
                // Commit does not dismiss the dialog here; closing is left to the cancel button or
                // to the listener.
                if (commitListener != null) {
                    // The offset undoes the first subject name dropped in initSpinners (none is
                    // dropped when there is only one).
                    commitListener.onCommit(mode, et_question.getText().toString(), teachers.get(teacherIndex).teacher_id, subjects.get(subjectIndex+subjects.size()-subjectNames.size()).id, submitPath);
                }
                break;
            case R.id.iv_normal:
                // What iv_normal does depends on mode; see openPreview.
                openPreview();
                break;
            case R.id.tv_teacher:
                spinner.performClick();
                break;
            case R.id.tv_camera:
                // The camera button (action 4) and the photo area (action 1) both need storage and
                // camera access before anything starts.
                checkPermissions(4, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.ll_photo:
                checkPermissions(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
        }
    }

    /**
     * The work for action runs only once PermissionHelper reports the permissions granted. Results
     * reach the helper through onRequestPermissionsResult below.
     */
    public final void checkPermissions(int action, String... permissions) {
        PermissionHelper.getInstance(getActivity()).requestPermissions("请授予权限，否则无法使用", new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(String... strings) {
                switch (action) {
                    case 1:
                        ((WebActivity)getActivity()).prepareCaptureFiles();
                        break;
                    case 3:
                        break;
                    case 4:
                        // The file is created and its path saved before recording starts, so
                        // showPendingPhoto can find the result afterwards.
                        File file = RecordUtils.createVideoFile(getActivity());
                        pendingPath = file.getAbsolutePath();
                        RecordUtils.recordVideo(getActivity(), file);
                        break;
                }
            }

            @Override
            public void onDenied(String... strings) {
                // When several permissions are denied, the message for the last recognised one is
                // shown.
                String msg = "";
                for (String permission : strings) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) msg = "存储权限被禁止,部分功能可能无法正常工作";
                    else if (Manifest.permission.CAMERA.equals(permission)) msg = "相机权限被禁止,部分功能可能无法正常工作.";
                    else if (Manifest.permission.RECORD_AUDIO.equals(permission)) msg = "录音权限被禁止,部分功能可能无法正常工作.";
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

        }, permissions);
    }

    public static AnswerDialog newInstance(ArrayList<TeachListBean.TeacherListBean> teachers) {
        // A new bundle is built on each call. initViews reads it, so the arguments must be set
        // before the dialog is shown.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("teachers",teachers);
        if(instance==null){
            instance=new AnswerDialog();
        }
        instance.setArguments(bundle);
        return  instance;
    }
    /**
     * Switches to mode 1. The voice, play and photo-picker views are hidden, and the image appears
     * in both image views and becomes the path sent on commit.
     */
    public void setImage(String imagePath) {
        this.imagePath = imagePath;
        submitPath = imagePath;
        ll_singer.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        iv_normal.setVisibility(View.VISIBLE);
        iv_img.setVisibility(View.VISIBLE);
        mode = 1;
        PicUtils.loadImage(getActivity(), iv_normal, imagePath);
        PicUtils.loadImage(getActivity(), iv_img, imagePath);
    }


    /**
     * Makes the file from action 4 the commit path and switches to mode 4, with the play marker
     * shown over the preview. Unlike setImage, it leaves the photo area visible.
     */
    public void showPendingPhoto() {
        answerPath = pendingPath;
        submitPath = answerPath;
        ll_singer.setVisibility(View.GONE);
        iv_normal.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.VISIBLE);
        mode = 4;
        PicUtils.loadImage(getActivity(), iv_normal, pendingPath);
    }

    /**
     * Modes 1 and 4 open ImageActivity, passing the mode as "action" with the matching path. Mode
     * 3 toggles recordBean playback and animates ll_singer's background, which must be an
     * AnimationDrawable. Mode 2 does nothing.
     */
    public final void openPreview() {
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        switch (mode) {
            case 1:
                intent.putExtra("action", 1);
                intent.putExtra("path", imagePath);
                startActivity(intent);
                break;
            case 3:
                RecordUtils.togglePlayback(recordBean, (AnimationDrawable) ll_singer.getBackground());
                break;
            case 4:
                intent.putExtra("action", 4);
                intent.putExtra("path", answerPath);
                startActivity(intent);
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets the helper match the request and call the listener passed in
        // checkPermissions.
        PermissionHelper.getInstance(getActivity()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        // Releases the shared player so that playback started in mode 3 stops when the dialog
        // pauses.
        MediaManager.releasePlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dismissed dialog is not handed out again: the next question starts from a new one.
        instance = null;
    }


    /**
     * Teacher rows for the spinner, one per teacher, showing name and picture. A new row is
     * inflated on every call, and item ids are positions, matching teacherIndex.
     */
    public class MyAdapter extends BaseAdapter {

        public  Context context;
        public  List<TeachListBean.TeacherListBean> teachers;

        public MyAdapter(Context context, List<TeachListBean.TeacherListBean> teachers) {
            this.context = context;
            this.teachers = teachers;

        }

        @Override
        public int getCount() {
            return teachers.size();
        }

        @Override
        public Object getItem(int i) {
            return teachers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.answer_teacher_item, null);
            if (itemView!=null){
                TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
                ImageView iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
                textView.setText(teachers.get(i).teacher_name);
                PicUtils.loadImage(context,iv_recommend,teachers.get(i).teacher_img);
            }
            return itemView;
        }
    }
    /**
     * Subject rows showing one name each; positions are those of subjectNames, which commit shifts
     * back into subjects.
     */
    public class SubjAdapter extends BaseAdapter {

        public Context context;
        public List<String> subjects;

        public SubjAdapter(Context context, List<String> subjects) {
            this.context = context;
            this.subjects = subjects;

        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Override
        public Object getItem(int i) {
            return subjects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.answer_subject_item, null);
            if (itemView!=null){
                TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
                textView.setText(subjects.get(i));
            }
            return itemView;
        }
    }
}
