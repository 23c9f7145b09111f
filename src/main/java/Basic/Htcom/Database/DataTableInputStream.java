/*
 * Deserializes the server's answers with a whitelist: every class descriptor read from the stream
 * goes through resolveClass. Only DataTable, Vector, Object[], String[] and int[] may be loaded;
 * any other name throws InvalidClassException and aborts the read.
 */
package Basic.Htcom.Database;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Object stream for the server's answers: it reads a DataTable and the classes its fields hold,
 * and refuses any other class before it is loaded.
 */
public class DataTableInputStream extends ObjectInputStream {

	private static final List<String> CLASSES = Arrays.asList(DataTable.class.getName(), Vector.class.getName(),
			Object[].class.getName(), String[].class.getName(), int[].class.getName());

	public DataTableInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// Names are compared exactly, so a subclass or any other array type is refused too.
		if (!CLASSES.contains(desc.getName())) {
			throw new InvalidClassException(desc.getName(), "not part of a DataTable");
		}
		return super.resolveClass(desc);
	}
}
