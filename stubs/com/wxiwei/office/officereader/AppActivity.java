/* Stand-in for the office document renderer's viewer screen (com.wxiwei.office.officereader.AppActivity):
 * shows the file's name and, for plain-text formats, its text. */
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("filePath");
        File file = new File(path == null ? "" : path);
        StringBuilder text = new StringBuilder(file.getName());
        String name = file.getName().toLowerCase();
        if (name.endsWith(".txt") || name.endsWith(".csv")) {
            try {
                text.append("\n\n").append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                text.append("\n\n").append(e.getMessage());
            }
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
