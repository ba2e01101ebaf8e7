package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Test;

/** The views create their icons straight from getImageDescriptor. */
class TradingPluginTest {

	@Test
	void anImageDescriptorIsAlwaysGiven() {
		ImageDescriptor descriptor = TradingPlugin.getImageDescriptor("icons/no-such-icon.gif");
		assertNotNull(descriptor);
		Image image = descriptor.createImage();
		assertNotNull(image);
		image.dispose();
	}
}
