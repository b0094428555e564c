/*
 * Handles bracketed emoji codes in chat input: inserting a code at the cursor, deleting a whole
 * code with one backspace, and turning each known code in text into an inline image. Codes are
 * found with a shared lazy regex and looked up in imgNames, whose order must match imgs so that
 * the same index picks the drawable. addEmoji re-runs parseFaceMsg over the whole text after each
 * insert, so earlier codes keep their images.
 */
package com.calneza.fwlive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.calneza.fwlive.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

	public static void addEmoji(Context context, final EditText edit, int position) {
		String emojiName = imgNames[position];
		int index = edit.getSelectionStart();
		String text = edit.getText().toString();
		// Example: text "ab" with the cursor at 1 and position 0 becomes "a[daxiao]b", and the
		// cursor moves to 1 + 8 = 9, just past the code.
		String before = text.substring(0, index);
		String after = text.substring(index, text.length());
		SpannableString spannableString = new SpannableString(before+ emojiName + after);
		edit.setText(parseFaceMsg(context, spannableString));
		edit.setSelection(index+emojiName.length());

	}

	public static void deleteInputOne(EditText editText) {
		Editable editable = editText.getText();
		int length = editable.length();
		if (length > 0) {
			int index = editText.getSelectionStart();

			if (index == 0) {
				return;
			}

			String beforeCursor = editable.toString().substring(0, index);

			// Text before the cursor may end in a bracket code only if it has a '['.
			if (beforeCursor.lastIndexOf("[") >= 0) {
				int start = beforeCursor.lastIndexOf("[");
				int end = beforeCursor.lastIndexOf("]");
				int codeLength = end - start + 1;
				// The code counts only when its ']' sits right before the cursor. For "hi[keai]"
				// with the cursor at 8, start 2 and end 7 give length 6, and 2 + 6 = 8, so all six
				// chars go. A ']' earlier than the '[' gives a length that can't reach the cursor,
				// so only one char goes.
				if (start >= 0 && start + codeLength == index) {

					// The regex checks only the brackets, not the name list, so any bracketed text
					// ending at the cursor is removed whole.
					boolean isEmoji = pattern.matcher(
							editable.toString().substring(start, start + codeLength))
							.find();
					if (isEmoji) {
						editable.delete(index - codeLength, index);
					} else {
						editable.delete(index - 1, index);
					}
				} else {
					editable.delete(index - 1, index);
				}
			} else {
				editable.delete(index - 1, index);
			}
		} else {
			return;
		}
	}

	/**
	 * The lazy .*? stops at the first ']', so "[a][b]" yields two matches instead of one spanning
	 * both.
	 */
	public static Pattern pattern = Pattern.compile("\\[.*?\\]");
	// 替换表情
	public static SpannableString parseFaceMsg(Context context,
			SpannableString spannable) {
		Matcher matcher = pattern.matcher(spannable.toString());
		while (matcher.find()) {

			String key = matcher.group();
			// The lookup uses the ASCII names in imgNames, and the same index then picks the
			// drawable from imgs.
			int index = imgNamesList.indexOf(key);
			// 匹配不上，说明这是一个无效的高级表情
			if (index == -1) {
				continue;
			}
			int resId = imgs[index];
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					resId);
			// Taking a thumbnail at the bitmap's own size yields a bitmap of the same size for the
			// span.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(),
					bitmap.getHeight());
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			// Spans cover the code's exact range, so the text keeps the code and only its display
			// changes; the same spannable is modified and returned.
			spannable.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return spannable;
	}

	/**
	 * 表情图片资源id
	 */
	public static final Integer[] imgs = { R.drawable.daxiao, 		// [大笑]
									R.drawable.weixiao, 			// [微笑]
									R.drawable.xiaoku, 				// [笑哭]
									R.drawable.meiyan,
									R.drawable.keai,
									R.drawable.midao,
									R.drawable.emo,
									R.drawable.lihe, 				// [礼盒]
									R.drawable.cool,
									R.drawable.up,
									R.drawable.fen100,
									R.drawable.damuzhi,
									R.drawable.guzhang,
									R.drawable.lihua,
									R.drawable.meigui,
									R.drawable.zuanshi,
									R.drawable.huojian,
									R.drawable.aixin,
									R.drawable.dangao,
									R.drawable.kafei,
									R.drawable.em2_del };

	public static String[] imgNames = {  "[daxiao]", "[weixiao]", "[xiaoku]","[meiyan]", "[keai]",
			"[midao]", "[emo]", "[lihe]", "[cool]", "[up]"
			, "[fen100]","[damuzhi]",
			"[guzhang]", "[lihua]","[meigui]", "[zuanshi]", "[huojian]",
			"[aixin]", "[dangao]", "[kafei]"};

	public static String[] imgNames2 = {  "[大笑]", "[微笑]", "[笑哭]",
		"[媚眼]", "[可爱]", "[迷到]", "[恶魔]",
		"[礼盒]", "[cool]", "[up]"
		, "[100]",
		"[大拇指]", "[鼓掌]", "[礼花]", "[玫瑰]",
		"[钻石]", "[火箭]", "[爱心]",
		"[蛋糕]", "[咖啡]"};

	/**
	 * A fixed-size list view over imgNames, used for the indexOf lookups.
	 */
	public static List<String> imgNamesList = Arrays.asList(imgNames);
}
