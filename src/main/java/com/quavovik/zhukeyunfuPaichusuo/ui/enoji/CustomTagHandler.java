/*
 * Marks the commentator, receiver and content parts of a comment line as ClickableSpans and routes
 * their clicks to one OnCommentClickListener. It holds one start index between an opening and a
 * closing call, so each tag must be closed before the next opens. A click reads the Comment stored
 * as the TextView's tag and passes its users on by the span's tag name. Other tags are ignored.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.enoji;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Turns the tags of a comment line built by CommentFun into clickable parts:
 * &lt;commentator&gt;, &lt;receiver&gt; and &lt;content&gt;. The clicked TextView carries its
 * Comment as tag; the listener gets the users of that comment.
 */
public class CustomTagHandler implements Html.TagHandler {

    public static final String TAG_COMMENTATOR = "commentator";
    public static final String TAG_RECEIVER = "receiver";
    public static final String TAG_CONTENT = "content";

    public interface OnCommentClickListener {
        void onCommentatorClick(View view, User commentator);

        void onReceiverClick(View view, User receiver);

        void onContentClick(View view, User commentator, User receiver);
    }

    private Context mContext;
    private OnCommentClickListener mListener;
    /**
     * Length of the output when the last recognised tag opened, shared by every line the handler
     * builds.
     */
    private int mStart;

    public CustomTagHandler(Context context, OnCommentClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are matched case-insensitively; other tags pass through with no span.
        String t = tag.toLowerCase();
        if (!TAG_COMMENTATOR.equals(t) && !TAG_RECEIVER.equals(t) && !TAG_CONTENT.equals(t)) {
            return;
        }
        if (opening) {
            mStart = output.length();
            return;
        }
        int end = output.length();
        // A tag that enclosed no text gets no span.
        if (end <= mStart) {
            return;
        }
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended right after it, such
        // as the separator.
        output.setSpan(new TagSpan(t), mStart, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class TagSpan extends ClickableSpan {
        private final String mTag;

        TagSpan(String tag) {
            mTag = tag;
        }

        @Override
        public void onClick(View widget) {
            if (mListener == null) {
                return;
            }
            Object o = widget.getTag();
            // Without a Comment tag both users are null, and the listener is still called.
            Comment comment = o instanceof Comment ? (Comment) o : null;
            User commentator = comment != null ? comment.mCommentator : null;
            User receiver = comment != null ? comment.mReceiver : null;
            if (TAG_COMMENTATOR.equals(mTag)) {
                mListener.onCommentatorClick(widget, commentator);
            } else if (TAG_RECEIVER.equals(mTag)) {
                mListener.onReceiverClick(widget, receiver);
            } else {
                // The content part reports both users, so the caller can answer the commentator.
                mListener.onContentClick(widget, commentator, receiver);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (TAG_CONTENT.equals(mTag)) {
                ds.setColor(Color.parseColor("#333333"));
            } else {
                ds.setColor(Color.parseColor("#4A6A96"));
            }
            // super is not called, so the link colour is replaced: names are blue-grey and text
            // dark grey, all without underline.
            ds.setUnderlineText(false);
        }
    }
}
