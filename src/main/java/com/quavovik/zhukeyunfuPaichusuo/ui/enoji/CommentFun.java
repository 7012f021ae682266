/*
 * Builds and posts comments for the rows of the sign-in ranking. parseCommentList turns a row's
 * Comment objects into TextViews whose name and text parts are ClickableSpans created by a
 * CustomTagHandler, and tags each view with its Comment for the click callbacks. inputComment
 * opens a bottom dialog, sends the text with ProtocolUtils.pinglun and, when the reply signals
 * success, adds a CommentBean for the current user to the same row of SignActivity.mlistdata
 * before calling the listener so the caller can redraw.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.enoji;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.QiandaoDetail;
import com.quavovik.zhukeyunfuPaichusuo.protocol.ProtocolUtils;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SignActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments under the sign-in ranking rows: shows a row's comments as clickable lines and lets the
 * user write a comment (or a reply to one user), which is posted with ProtocolUtils.pinglun and,
 * once the server accepts it, added to the row in SignActivity.mlistdata.
 */
public class CommentFun {

    public interface InputCommentListener {
        void onCommitComment();
    }

    /**
     * Fills commentList with one line per comment: "name：text" or "name 回复 name2：text".
     * Each line keeps its Comment as tag so the tag handler can tell who was clicked.
     */
    public static void parseCommentList(Activity context, ArrayList<Comment> comments, LinearLayout commentList,
                                        int position, TextView btnInput, CustomTagHandler tagHandler) {
        if (commentList == null) {
            return;
        }
        // Clears first, so a null comment list leaves the container empty rather than keeping a
        // recycled row's lines.
        commentList.removeAllViews();
        if (comments == null) {
            return;
        }
        if (btnInput != null) {
            // The input button carries the row index for a later inputComment call.
            btnInput.setTag(position);
        }
        for (Comment comment : comments) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(context.getResources().getColor(R.color.set_comment_text));
            int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            // The parts are tagged straight through the tag handler (Html.fromHtml closes unknown
            // tags only at the end of the text, which would make the whole line one span).
            SpannableStringBuilder text = new SpannableStringBuilder();
            // Each part gets its own span. Example: "Ann 回复 Bo：hi" gives commentator 0–3, receiver
            // 7–9 and content 10–12. An empty name adds no span.
            tagged(text, CustomTagHandler.TAG_COMMENTATOR, comment.mCommentator != null ? comment.mCommentator.mName : "", tagHandler);
            if (comment.mReceiver != null) {
                text.append(" 回复 ");
                tagged(text, CustomTagHandler.TAG_RECEIVER, comment.mReceiver.mName, tagHandler);
            }
            text.append("：");
            tagged(text, CustomTagHandler.TAG_CONTENT, comment.mContent, tagHandler);
            tv.setText(text);
            // Without a link movement method the ClickableSpans would not receive clicks.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // TagSpan.onClick reads this tag to find which users to report.
            tv.setTag(comment);
            commentList.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Opening the tag records the current length, and closing it spans what was appended in
     * between. This only works if the tag pairs do not nest.
     */
    private static void tagged(SpannableStringBuilder text, String tag, String part, CustomTagHandler tagHandler) {
        if (tagHandler != null) {
            tagHandler.handleTag(true, tag, text, null);
        }
        text.append(part == null ? "" : part);
        if (tagHandler != null) {
            tagHandler.handleTag(false, tag, text, null);
        }
    }

    /**
     * Opens an input box at the bottom. receiver null means a comment on the row itself; otherwise
     * the text answers that user.
     */
    public static void inputComment(final int position, final Activity activity, final ListView listView,
                                    final View anchor, final User receiver, final InputCommentListener listener) {
        // The index must still match a row when the dialog opens. Out-of-range positions open
        // nothing.
        if (position < 0 || position >= SignActivity.mlistdata.size()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.set_InputDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_input_comment, null);
        dialog.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.et_comment);
        final Button send = (Button) view.findViewById(R.id.btn_comment_send);
        if (receiver != null && !TextUtils.isEmpty(receiver.mName)) {
            editText.setHint(activity.getString(R.string.set_comment_reply_hint, receiver.mName));
        } else {
            editText.setHint(R.string.set_comment_hint);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, R.string.set_comment_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked again on send, since mlistdata may have shrunk while the dialog was
                // open.
                if (position >= SignActivity.mlistdata.size()) {
                    dialog.dismiss();
                    return;
                }
                final QiandaoDetail.DataBean.RankingBean row = SignActivity.mlistdata.get(position);
                // Disabled until a callback answers, so a double tap does not post the comment
                // twice. Both callbacks enable it again.
                send.setEnabled(false);
                ProtocolUtils.getInstance().pinglun(content, activity, row.getFabulousid(), receiver, new ProtocolUtils.OnDataCallBackListener() {
                    @Override
                    public Void onSucces(final String result) {
                        // UI work is moved to the main thread because the callback may run on
                        // another thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                send.setEnabled(true);
                                // Success is read from a marker word in the raw reply, not from a
                                // parsed field.
                                if (result != null && result.contains("成功")) {
                                    // The row is changed in place with the current user's id and
                                    // name, so the new comment shows on the next redraw without
                                    // reloading the ranking.
                                    List<QiandaoDetail.DataBean.RankingBean.CommentBean> list = row.getComment();
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        row.setComment(list);
                                    }
                                    list.add(new QiandaoDetail.DataBean.RankingBean.CommentBean(
                                            AppApplication.baseInfo.ID, AppApplication.baseInfo.PEOPLENAME, content,
                                            receiver != null ? receiver.mId : null,
                                            receiver != null ? receiver.mName : null));
                                    dialog.dismiss();
                                    Toast.makeText(activity, R.string.set_comment_success, Toast.LENGTH_SHORT).show();
                                    if (listener != null) {
                                        listener.onCommitComment();
                                    }
                                } else {
                                    // A rejected comment shows the server's message when there is
                                    // one.
                                    Toast.makeText(activity, messageOf(result, activity.getString(R.string.set_comment_failed)),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        return null;
                    }

                    @Override
                    public Void onError(String erroinfo) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                send.setEnabled(true);
                                Toast.makeText(activity, R.string.set_comment_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return null;
                    }
                });
            }
        });
        dialog.show();
        // Focus is requested after show, so that together with SOFT_INPUT_STATE_VISIBLE the
        // keyboard opens on the text field.
        editText.requestFocus();
    }

    private static String messageOf(String result, String fallback) {
        try {
            // Any parse failure, such as a reply that is not JSON, and an empty message both give
            // the fallback.
            String m = new JSONObject(result).optString("message");
            return TextUtils.isEmpty(m) ? fallback : m;
        } catch (Exception e) {
            return fallback;
        }
    }
}
