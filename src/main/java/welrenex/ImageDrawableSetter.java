/*
 * Runnable that, when run, sets the holder's close button image to the source's current drawable.
 */
package welrenex;

class ImageDrawableSetter implements Runnable{

	final DrawableWrapper source;
	final CloseImageLoader holder;
	
	ImageDrawableSetter(CloseImageLoader holder, DrawableWrapper source) {
		this.holder = holder;
		this.source = source;
	}
	
	@Override
	public void run() {
		holder.closeButton.setImageDrawable(source.getDrawable());
	}
}
