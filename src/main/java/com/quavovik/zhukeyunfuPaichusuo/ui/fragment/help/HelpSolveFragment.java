/*
 * Shows the help questions as an expandable list where each question opens to exactly one answer.
 * onCreateView loads both string arrays before it attaches the inner adapter, which reads them
 * through the fragment's fields. Questions and answers are matched by array index, so the two
 * resources must stay in the same order.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

/**
 * The help page: common questions about the app and the band; tapping a question opens its answer.
 */
public class HelpSolveFragment extends Fragment {

    private String[] mQuestions;
    private String[] mAnswers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_solve, container, false);
        // Two parallel arrays: entry i of the answers belongs to entry i of the questions.
        mQuestions = getResources().getStringArray(R.array.set_help_questions);
        mAnswers = getResources().getStringArray(R.array.set_help_answers);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.elv_help);
        listView.setAdapter(new HelpAdapter(inflater));
        return view;
    }

    private class HelpAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater mInflater;

        HelpAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getGroupCount() {
            // Pairs without a partner are dropped. With 5 questions and 4 answers, only the first
            // 4 questions are shown.
            return Math.min(mQuestions.length, mAnswers.length);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each question has a single child row, which holds its answer.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mQuestions[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child index is ignored, because the only child is always index 0.
            return mAnswers[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates only when there is none.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_help_question, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_help_question)).setText(mQuestions[groupPosition]);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_help_answer, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_help_answer)).setText(mAnswers[groupPosition]);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows cannot be selected, so tapping an answer does nothing.
            return false;
        }
    }
}
