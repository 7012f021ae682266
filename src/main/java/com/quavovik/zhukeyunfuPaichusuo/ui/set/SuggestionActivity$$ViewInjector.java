/*
 * Connects SuggestionActivity's nine annotated view fields to views found by resource id in
 * source, and clears them again. inject has to run after the layout is set, or the lookups find
 * nothing. findRequiredView puts the quoted field description into its error when an id is
 * missing, so a layout lacking any of these ids stops injection.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class SuggestionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.set.SuggestionActivity target, Object source) {
        // Each cast assumes the view under that id has the declared class; a different widget type
        // fails here with ClassCastException.
        target.commonTopBar = (com.het.comres.widget.CommonTopBar) finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
        target.radioBracelet = (android.widget.RadioButton) finder.findRequiredView(source, R.id.radio_Bracelet, "field 'radioBracelet'");
        target.radioAppSuggestion = (android.widget.RadioButton) finder.findRequiredView(source, R.id.radio_app_suggestion, "field 'radioAppSuggestion'");
        target.radioAppError = (android.widget.RadioButton) finder.findRequiredView(source, R.id.radio_app_error, "field 'radioAppError'");
        target.button2 = (android.widget.Button) finder.findRequiredView(source, R.id.button2, "field 'button2'");
        target.radioGroup = (android.widget.RadioGroup) finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.suggestEditext = (android.widget.EditText) finder.findRequiredView(source, R.id.suggest_editext, "field 'suggestEditext'");
        target.contentEmpty = (android.widget.TextView) finder.findRequiredView(source, R.id.content_empty, "field 'contentEmpty'");
        target.contactEdit = (android.widget.EditText) finder.findRequiredView(source, R.id.contact_edit, "field 'contactEdit'");
    }

    /**
     * Sets the same nine fields to null so the activity no longer holds the views; any use of them
     * before another inject throws NullPointerException.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.set.SuggestionActivity target) {
        target.commonTopBar = null;
        target.radioBracelet = null;
        target.radioAppSuggestion = null;
        target.radioAppError = null;
        target.button2 = null;
        target.radioGroup = null;
        target.suggestEditext = null;
        target.contentEmpty = null;
        target.contactEdit = null;
    }
}
