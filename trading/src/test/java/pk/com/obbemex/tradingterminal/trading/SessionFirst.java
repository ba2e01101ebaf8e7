package pk.com.obbemex.tradingterminal.trading;

import java.util.Collections;
import java.util.Comparator;

import org.junit.jupiter.api.ClassDescriptor;
import org.junit.jupiter.api.ClassOrderer;
import org.junit.jupiter.api.ClassOrdererContext;

/**
 * The order of the test classes (src/test/resources/junit-platform.properties names it):
 * SessionTest first, since it tries a wrong password before the one login the classes share,
 * then the others by name, and DealerTest last, since it ends that login for a trader's.
 */
public class SessionFirst implements ClassOrderer {
	public void orderClasses(ClassOrdererContext context) {
		Collections.sort(context.getClassDescriptors(), new Comparator<ClassDescriptor>() {
			public int compare(ClassDescriptor a, ClassDescriptor b) {
				return key(a).compareTo(key(b));
			}
		});
	}

	static String key(ClassDescriptor c) {
		return (c.getTestClass() == SessionTest.class ? "0" : c.getTestClass() == DealerTest.class ? "2" : "1") + c.getTestClass().getName();
	}
}
