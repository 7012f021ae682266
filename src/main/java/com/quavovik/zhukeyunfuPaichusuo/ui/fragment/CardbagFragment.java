/*
 * Shows the card bag screen and plays a shake sound each time the card image is tapped. It uses
 * one SoundPool, created on the first view setup and released when the fragment is destroyed.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;

public class CardbagFragment extends BaseFragment {


	private SoundPool pool;
	private int sourceid;
	private int streamid;
	private static final String TAG = "fragment_cardbag";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cardbag, container, false);
		initview(view);
		return view;
	}

	private TextView tv_fragment_cardbag_phone_call;

	private void initview(View view) {
		// Skips creation when the view is rebuilt on the same fragment instance, so the pool and
		// the sound id from the first call are reused.
		if (pool == null) {
			pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			sourceid = pool.load(getActivity(), R.raw.shake, 0);
		}

		ImageView card = (ImageView) view.findViewById(R.id.card);
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//播放音频
				//获取音频  资源文件id									优先级  不循环播放
				pool.stop(streamid);
				streamid = pool.play(sourceid,1.0f,1.0f,0,0,0.0f);
			}
		});

		tv_fragment_cardbag_phone_call =
				(TextView) view.findViewById(R.id.tv_fragment_cardbag_phone_call);
		tv_fragment_cardbag_phone_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pool != null) {
			// The pool is released but left non-null.
			pool.release();
		}
	}
}
