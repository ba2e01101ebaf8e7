/*
 * Shared colours and fonts of the views, by key (COLOR_*, FONT_<size>_<style>). The registries own
 * the resources and dispose them with the display; first use must be on the UI thread. Also the
 * swap of a view's own background images (the pie charts), which disposes the image replaced.
 */
package pk.com.obbemex.tradingterminal.core.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class WidgetFactory {

	public static ColorRegistry color_registry = new ColorRegistry(Display.getDefault());
	public static FontRegistry font_registry = new FontRegistry(Display.getDefault());

	static {
		color_registry.put("COLOR_RED", new RGB(255, 0, 0));
		color_registry.put("COLOR_RED_LIGHT", new RGB(255, 204, 204));
		color_registry.put("COLOR_GREEN_LIGHT", new RGB(204, 255, 204));
		color_registry.put("COLOR_YELLO", new RGB(255, 255, 153));
		color_registry.put("COLOR_WHITE", new RGB(255, 255, 255));

		// The sizes and styles are in the keys; the face is the system font's.
		String face = Display.getDefault().getSystemFont().getFontData()[0].getName();
		font_registry.put("FONT_8_NORMAL", new FontData[] { new FontData(face, 8, SWT.NORMAL) });
		font_registry.put("FONT_9_BOLD", new FontData[] { new FontData(face, 9, SWT.BOLD) });
		font_registry.put("FONT_16_NORMAL", new FontData[] { new FontData(face, 16, SWT.NORMAL) });
		font_registry.put("FONT_24_NORMAL", new FontData[] { new FontData(face, 24, SWT.NORMAL) });
		font_registry.put("FONT_36_BOLD", new FontData[] { new FontData(face, 36, SWT.BOLD) });
	}

	/** The shared colour of those RGB values, put in the colour registry on first use. */
	public static Color color(int red, int green, int blue) {
		String key = "RGB_" + red + "_" + green + "_" + blue;
		if (!color_registry.hasValueFor(key))
			color_registry.put(key, new RGB(red, green, blue));
		return color_registry.get(key);
	}

	/** Gives the control that background image (or none) and disposes the one it had. */
	public static void replaceBackgroundImage(Control control, Image image) {
		Image old = control.getBackgroundImage();
		control.setBackgroundImage(image);
		if (old != null && old != image)
			old.dispose();
	}
}
