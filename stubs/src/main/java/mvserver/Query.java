/* Part of the MV server stand-in (see README, stand-in 3): a small AQL engine over one file.
 * A sentence holds WITH clauses (= # < <= > >=, also EQ NE LT LE GT GE; AND binds before OR; a
 * multivalued attribute matches when any value does; numbers compare as numbers; a value is
 * delimited by double quotes, single quotes or backslashes), BY / BY-DSND
 * sort keys, SAMPLING n, quoted item ids and output attribute names. Names are dictionary items
 * (attribute 1 A or S, 2 the attribute number, 4 the structure code, 7 the conversion: D date,
 * MT time, MDn/MRn decimal with n places; dates, times and decimals are stored in internal form).
 * The dictionary item "@" (PH) lists the default attributes. */
package mvserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Query {

	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|'([^']*)'|\\\\([^\\\\]*)\\\\|(\\S+)");
	private static final Pattern VALUE = Pattern.compile("[^\u00fd\u00fc]+");
	private static final Pattern DECIMALS = Pattern.compile("M[DR](\\d).*");
	private static final List<String> OPS = Arrays.asList("=", "EQ", "#", "NE", "<>", "<", "LT", "<=", "LE", ">", "GT", ">=", "GE");
	private static final LocalDate DAY_ZERO = LocalDate.of(1967, 12, 31);
	private static final DateTimeFormatter MV_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	private static final DateTimeFormatter MV_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

	private final MVFile m_file;
	final List<String> m_ids = new ArrayList<String>();
	final List<String> m_columns = new ArrayList<String>();
	/** The selection: OR of AND groups of clauses {dictionary item, operator, internal value}. */
	private final List<List<String[]>> m_groups = new ArrayList<List<String[]>>();
	/** The sort keys: {dictionary item, "BY" or "BY-DSND"}. */
	private final List<String[]> m_sort = new ArrayList<String[]>();
	private int m_sampling = -1;

	Query(MVFile file, String sentence) throws Failure {
		m_file = file;
		List<String> t = new ArrayList<String>();
		Matcher m = TOKEN.matcher(sentence);
		while (m.find())
			t.add(m.group(4) != null ? m.group(4) : "\"" + (m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3)));
		List<String[]> group = null;
		try {
			for (int i = 0; i < t.size(); i++) {
				String word = t.get(i), upper = word.toUpperCase();
				if (upper.equals("WITH") || upper.equals("AND") || upper.equals("OR")) {
					if (group == null || upper.equals("OR"))
						m_groups.add(group = new ArrayList<String[]>());
					if (!upper.equals("WITH") && t.get(i + 1).equalsIgnoreCase("WITH"))
						i++;
					String adi = adi(t.get(++i));
					String op = "HAS", value = "";
					if (i + 1 < t.size() && OPS.contains(t.get(i + 1).toUpperCase())) {
						op = t.get(++i).toUpperCase();
						value = iconv(MVFile.attr(adi, 7), unquote(t.get(++i)));
					}
					group.add(new String[] { adi, op, value });
				}
				else if (upper.equals("BY") || upper.equals("BY-DSND"))
					m_sort.add(new String[] { adi(t.get(++i)), upper });
				else if (upper.equals("SAMPLING"))
					m_sampling = Integer.parseInt(t.get(++i));
				else if (word.startsWith("\""))
					m_ids.add(word.substring(1));
				else {
					adi(word);
					m_columns.add(word);
				}
			}
		}
		catch (IndexOutOfBoundsException | NumberFormatException e) {
			throw new Failure(1021, "Incomplete query: " + sentence);
		}
	}

	/** The attribute-defining dictionary item of that name. */
	String adi(String name) throws Failure {
		String adi = null;
		try {
			adi = MVFile.read(m_file.m_dict, name);
		}
		catch (IOException e) {
		}
		if (adi == null || !(adi.startsWith("A") || adi.startsWith("S")))
			throw new Failure(1021, "[" + name + "] is not in the dictionary of " + m_file.m_name);
		return adi;
	}

	/** The selected items, id to record, in output order. */
	Map<String, String> select() throws IOException {
		Map<String, String> items = new LinkedHashMap<String, String>();
		for (String id : m_ids.isEmpty() ? MVFile.ids(m_file.m_data) : m_ids) {
			String record = MVFile.read(m_file.m_data, id);
			if (record != null && matches(id, record))
				items.put(id, record);
		}
		List<Map.Entry<String, String>> sorted = new ArrayList<Map.Entry<String, String>>(items.entrySet());
		sorted.sort((a, b) -> {
			for (String[] key : m_sort) {
				int c = compare(MVFile.value(key[0], a.getKey(), a.getValue()).split("[\u00fd\u00fc]")[0],
					MVFile.value(key[0], b.getKey(), b.getValue()).split("[\u00fd\u00fc]")[0]);
				if (c != 0)
					return key[1].equals("BY") ? c : -c;
			}
			return 0;
		});
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : sorted)
			if (m_sampling < 0 || result.size() < m_sampling)
				result.put(e.getKey(), e.getValue());
		return result;
	}

	private boolean matches(String id, String record) {
		for (List<String[]> group : m_groups) {
			boolean all = true;
			for (String[] clause : group)
				all &= test(clause, MVFile.value(clause[0], id, record));
			if (all)
				return true;
		}
		return m_groups.isEmpty();
	}

	private static boolean test(String[] clause, String attribute) {
		for (String value : attribute.split("[\u00fd\u00fc]", -1)) {
			int c = compare(value, clause[2]);
			boolean hit;
			switch (clause[1]) {
			case "HAS": hit = !value.isEmpty(); break;
			case "=": case "EQ": hit = c == 0; break;
			case "#": case "NE": case "<>": hit = c != 0; break;
			case "<": case "LT": hit = c < 0; break;
			case "<=": case "LE": hit = c <= 0; break;
			case ">": case "GT": hit = c > 0; break;
			default: hit = c >= 0;
			}
			if (hit)
				return true;
		}
		return false;
	}

	private static int compare(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b));
		}
		catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/** The names of the output columns: those asked for, else the default ones, else all in order. */
	List<String> columns(Collection<String> asked) throws IOException {
		List<String> columns = new ArrayList<String>(asked);
		columns.addAll(m_columns);
		if (columns.isEmpty())
			columns.addAll(defaults(m_file));
		if (columns.isEmpty())
			for (String[] adi : adis(m_file))
				if (!adi[1].equals("0"))
					columns.add(adi[0]);
		return columns;
	}

	/** A row: the item id, then the value of each column in output form (ISO dates if iso). */
	String row(String id, String record, List<String> columns, boolean iso) throws Failure {
		StringBuilder row = new StringBuilder(id).append(MVFile.AM);
		for (int i = 0; i < columns.size(); i++) {
			String adi = adi(columns.get(i));
			row.append(i > 0 ? MVFile.AM : "").append(oconv(MVFile.attr(adi, 7), MVFile.value(adi, id, record), iso));
		}
		return row.toString();
	}

	/** The names listed by the dictionary's default phrase "@". */
	static List<String> defaults(MVFile file) throws IOException {
		String phrase = MVFile.read(file.m_dict, "@");
		return phrase == null || MVFile.attr(phrase, 2).isEmpty() ? new ArrayList<String>()
			: Arrays.asList(MVFile.attr(phrase, 2).trim().split("\\s+"));
	}

	/** The attribute-defining items {name, attribute number, record}, by attribute number. */
	static List<String[]> adis(MVFile file) throws IOException {
		List<String[]> adis = new ArrayList<String[]>();
		for (String name : MVFile.ids(file.m_dict)) {
			String adi = MVFile.read(file.m_dict, name);
			if (adi.startsWith("A") || adi.startsWith("S"))
				adis.add(new String[] { name, MVFile.attr(adi, 2), adi });
		}
		adis.sort((a, b) -> compare(a[1], b[1]));
		return adis;
	}

	/** The data type a conversion gives: date, time, integer, decimal or string. */
	static String type(String conversion) {
		if (conversion.startsWith("D"))
			return "date";
		if (conversion.startsWith("MT"))
			return "time";
		Matcher m = DECIMALS.matcher(conversion);
		return !m.matches() ? "string" : m.group(1).equals("0") ? "integer" : "decimal";
	}

	/** Internal to output form, value by value: dates MM/dd/yyyy (yyyy-MM-dd if iso), times, decimals. */
	static String oconv(String conversion, String value, boolean iso) {
		return VALUE.matcher(value).replaceAll(m -> Matcher.quoteReplacement(convert(conversion, m.group(), iso, true)));
	}

	/** External (input) to internal form. */
	static String iconv(String conversion, String value) {
		return convert(conversion, value, false, false);
	}

	private static String convert(String conversion, String value, boolean iso, boolean out) {
		try {
			String type = type(conversion);
			if (type.equals("date")) {
				if (out) {
					LocalDate date = DAY_ZERO.plusDays(Long.parseLong(value));
					return iso ? date.toString() : date.format(MV_DATE);
				}
				LocalDate date = value.contains("-") ? LocalDate.parse(value) : LocalDate.parse(value, MV_DATE);
				return String.valueOf(ChronoUnit.DAYS.between(DAY_ZERO, date));
			}
			if (type.equals("time"))
				return out ? LocalTime.ofSecondOfDay(Long.parseLong(value)).format(MV_TIME)
					: String.valueOf(LocalTime.parse(value).toSecondOfDay());
			if (type.equals("decimal")) {
				int places = conversion.charAt(2) - '0';
				return out ? new BigDecimal(value).movePointLeft(places).toPlainString()
					: new BigDecimal(value).movePointRight(places).setScale(0, RoundingMode.HALF_UP).toPlainString();
			}
		}
		catch (RuntimeException e) {
		}
		return value;
	}

	private static String unquote(String token) {
		return token.startsWith("\"") ? token.substring(1) : token;
	}
}
