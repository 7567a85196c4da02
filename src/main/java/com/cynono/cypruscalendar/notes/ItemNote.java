/*
 * Shows one stored note as a row of the generic list: the base class asks for the layout, builds a
 * holder of the row's views once, then fills it from the note. Filling sets the note text, the
 * note's timestamp formatted as a date, two Roboto typefaces and the note's own delete listener.
 */
package com.cynono.cypruscalendar.notes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.database.NotesTable;
import com.cynono.cypruscalendar.ui.GenListViewAdapter;
import com.cynono.cypruscalendar.ui.GenListViewItem;
import com.cynono.cypruscalendar.utils.DateUtils;
import com.vstechlab.easyfonts.EasyFonts;

import java.util.Date;

public class ItemNote extends GenListViewItem{

    private NotesTable.Note note;
    /**
     * Needed by populateViewHolder to load the typefaces, so setContext must be called before the
     * row is first shown; NotesActivity calls it right after construction.
     */
    private Context mContext;

    public ItemNote(NotesTable.Note note){
        this.note = note;
    }

    public NotesTable.Note getNote() {
        return note;
    }

    @Override
    protected void populateViewHolder(Object holder) {
        ViewHolder vh = (ViewHolder) holder;
        vh.textNote.setText(note.note);
        vh.textDatetime.setText(DateUtils.getDateFormat(new Date(note.datetime)));
        vh.textNote.setTypeface(EasyFonts.robotoBlack(mContext));
        vh.textDatetime.setTypeface(EasyFonts.robotoMedium(mContext));

        // The listener is taken from the note, so what a delete click does is decided where the
        // note was built, not here.
        vh.btnDelete.setOnClickListener(note.onDeleteClicked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_note;
    }

    @Override
    protected Object createViewHolder(View v) {
        ViewHolder vh = new ViewHolder();
        vh.textDatetime = (TextView) v.findViewById(R.id.textDatetime);
        vh.textNote = (TextView) v.findViewById(R.id.textNote);
        vh.btnDelete = (ImageView) v.findViewById(R.id.btnDelete);
        return vh;
    }

    @Override
    public void execute(Context c, GenListViewAdapter adapter) {

    }

    private static class ViewHolder {
        public TextView textDatetime;
        public TextView textNote;
        public ImageView btnDelete;
    }

    public void setContext(Context c){
        mContext = c;
    }

}
