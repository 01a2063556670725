/* Part of the MV server stand-in (see README, stand-in 3): one MultiValue file of an account, its
 * dictionary and data sections as folders with one text file per item, one attribute per line. */
package mvserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class MVFile {

	static final String AM = "\u00fe";

	final String m_name;
	final Path m_dict;
	final Path m_data;
	final boolean m_exists;

	MVFile(String name, Path dict, Path data, boolean exists) {
		m_name = name;
		m_dict = dict;
		m_data = data;
		m_exists = exists;
	}

	/** Attribute n (1-based) of a dynamic array, "" when out of range. */
	static String attr(String record, int n) {
		String[] attrs = record.split(AM, -1);
		return n >= 1 && n <= attrs.length ? attrs[n - 1] : "";
	}

	/** The value of an attribute-defining item in an item: attribute number 0 is the id. */
	static String value(String adi, String id, String record) {
		String amc = attr(adi, 2);
		return amc.equals("0") ? id : amc.matches("\\d+") ? attr(record, Integer.parseInt(amc)) : "";
	}

	/** The item as a dynamic array, or null when it is absent. */
	static String read(Path section, String id) throws IOException {
		Path file = section.resolve(id);
		if (!Files.isRegularFile(file))
			return null;
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("\r", "");
		if (text.endsWith("\n"))
			text = text.substring(0, text.length() - 1);
		return text.replace("\n", AM);
	}

	static void write(Path section, String id, String record) throws IOException {
		Files.createDirectories(section);
		Files.write(section.resolve(id), (record.replace(AM, "\n") + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** The item ids of a section, sorted. */
	static List<String> ids(Path section) throws IOException {
		List<String> ids = new ArrayList<String>();
		if (Files.isDirectory(section))
			try (Stream<Path> items = Files.list(section)) {
				items.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted().forEach(ids::add);
			}
		return ids;
	}
}
