package net.synovo.um.android.object;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one contact row or header that ContactHelper2 fills: the avatar view (an
 * AvatarImageLayout or any view), the title and subtitle texts and a tag that tells which request the holder
 * belongs to (a late answer for another tag is dropped).
 */
public class BaseViewHolder {
	private View avatarView;
	private TextView title;
	private Object tag;
	private TextView subTitle;

	public void setAvatarView(View avatarView) { this.avatarView = avatarView; }
	public View getAvatarView() { return avatarView; }
	public void setTitle(TextView title) { this.title = title; }
	public TextView getTitle() { return title; }
	public void setTag(Object tag) { this.tag = tag; }
	public Object getTag() { return tag; }
	public void setSubTitle(TextView subTitle) { this.subTitle = subTitle; }
	public TextView getSubTitle() { return subTitle; }
}
