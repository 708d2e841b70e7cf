/*
 * A list row for one CDN line that shows the line's label and three definition radio buttons in a
 * group. setItem stores the CDN value as the group's tag so a listener set through
 * setCheckListener can read which row a check came from. The label strings are read once in the
 * constructor and reused for every binding.
 */
package tv.douyu.widget.mediacontroller;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.library.R;
import tv.douyu.model.enumeration.Definition;

public class DefinitionHolder extends RecyclerHolder<String> {
    private RadioGroup definitionGroup;
    private RadioButton sdButton;
    private RadioButton hdButton;
    private RadioButton edButton;
    private TextView cdnText;
    private String primaryCdnLabel;
    private String secondaryCdnLabel;

    public DefinitionHolder(View view) {
        super(view);

        Resources resources = view.getResources();

        cdnText = (TextView) view.findViewById(R.id.definition_cdn);
        definitionGroup = (RadioGroup) view.findViewById(R.id.definition_group);
        sdButton = (RadioButton) view.findViewById(R.id.definition_sd);
        hdButton = (RadioButton) view.findViewById(R.id.definition_hd);
        edButton = (RadioButton) view.findViewById(R.id.definition_ed);
        primaryCdnLabel = resources.getString(R.string.setting_system_cdn_primary);
        secondaryCdnLabel = resources.getString(R.string.setting_system_cdn_secondary);
    }

    public void loadImage(String image) {
    }

    public void setDefinition(Definition definition) {
        // Each case sets all three buttons explicitly; a Definition value not listed here leaves
        // them unchanged. If a listener is already set, checking a button through this method also
        // reports to it.
        switch (definition) {
            case Standard:
                sdButton.setChecked(true);
                hdButton.setChecked(false);
                edButton.setChecked(false);
                break;
            case High:
                sdButton.setChecked(false);
                hdButton.setChecked(true);
                edButton.setChecked(false);
                break;
            case Extreme:
                sdButton.setChecked(false);
                hdButton.setChecked(false);
                edButton.setChecked(true);
                break;
        }
    }

    public void setEdEnabled(boolean edEnabled) {
        edButton.setEnabled(edEnabled);
    }

    public void setSdEnabled(boolean sdEnabled) {
        sdButton.setEnabled(sdEnabled);
    }

    @Override
    public void setItem(String cdn) {
        definitionGroup.setTag(cdn);
        // The "ws" line gets the primary label; any other line gets the secondary label plus its
        // 1-based position, so the row at adapter position 1 shows that label followed by "2".
        if (cdn.equals("ws")) {
            cdnText.setText(primaryCdnLabel);
        } else {
            cdnText.setText(secondaryCdnLabel + (getAdapterPosition() + 1));
        }
    }

    public void setCheckListener(RadioGroup.OnCheckedChangeListener listener) {
        definitionGroup.setOnCheckedChangeListener(listener);
    }
}
