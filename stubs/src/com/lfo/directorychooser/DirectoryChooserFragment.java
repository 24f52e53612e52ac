/*
 * The config travels to the dialog through its argument bundle. open sets current, which the New
 * folder button, a list tap and Select all read; onCreateView calls open last, so those clicks
 * only work once the view exists. Folder names are listed relative to current.
 */
package com.lfo.directorychooser;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the DirectoryChooser library, which no registry serves: a dialog that opens at the
 * initial folder (made if missing) and lists its folders (a tap enters one). It can make a new
 * folder, and hands the current folder to its target fragment, or tells it of a cancel. It does not
 * close itself on either: the target dismisses it.
 */
public class DirectoryChooserFragment extends DialogFragment {
    private File current;
    private TextView pathView;
    private ArrayAdapter<String> folders;

    public interface OnFragmentInteractionListener {
        void onSelectDirectory(@NonNull String path);

        void onCancelChooser();
    }

    public static DirectoryChooserFragment newInstance(DirectoryChooserConfig config) {
        Bundle args = new Bundle();
        args.putString("newDirectoryName", config.newDirectoryName);
        args.putString("initialDirectory", config.initialDirectory);
        args.putBoolean("allowNewDirectoryNameModification", config.allowNewDirectoryNameModification);
        DirectoryChooserFragment fragment = new DirectoryChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(context);
        root.addView(pathView);

        final EditText newName = new EditText(context);
        newName.setText(args.getString("newDirectoryName"));
        newName.setEnabled(args.getBoolean("allowNewDirectoryNameModification"));
        root.addView(newName);
        addButton(root, "New folder", view -> {
            new File(current, newName.getText().toString()).mkdirs();
            open(current);
        });

        ListView list = new ListView(context);
        folders = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(folders);
        list.setOnItemClickListener((parent, view, position, id) -> open(new File(current, folders.getItem(position))));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        addButton(root, "Select", view -> listener().onSelectDirectory(current.getAbsolutePath()));
        addButton(root, "Cancel", view -> listener().onCancelChooser());

        File initial = new File(args.getString("initialDirectory"));
        initial.mkdirs();
        open(initial);
        return root;
    }

    /**
     * The target fragment must be set and implement this listener before Select or Cancel is
     * tapped.
     */
    private OnFragmentInteractionListener listener() {
        return (OnFragmentInteractionListener) getTargetFragment();
    }

    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    private void open(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        folders.clear();
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                folders.add(child.getName());
            }
        }
    }
}
