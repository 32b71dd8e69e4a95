/*
 * Turns a spreadsheet file into a list of rows of cell text. read() loads the whole file and
 * sniffs its first bytes to choose a path: the compound-file signature goes to readXls, a leading
 * "PK" to readXlsx, and anything else is decoded as UTF-8 for readDelimited. The .xlsx and .xls
 * paths collect cells through put() into a row-to-column TreeMap, and toRows() expands that map
 * into dense, aligned rows. All three paths end in trim(), so callers never get trailing empty
 * cells or rows. Numbers from both workbook formats pass through formatNumber, so they render the
 * same way.
 */
package com.obbetra.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the cells of the first sheet of a spreadsheet as text, row by row, for the Excel to PDF
 * tool. Three formats are read: .xlsx (a zip of XML parts: the first worksheet and the shared
 * strings), .xls (Excel 97-2003: a compound file whose "Workbook" stream holds BIFF8 records) and
 * plain text tables (.csv, or tab separated), chosen by the file's first bytes rather than its
 * name. Values come out as they are stored: numbers without their display format (so dates show
 * as day numbers) and formulas as their last computed result.
 */
public class SpreadsheetReader {

    /**
     * Compared with the first eight bytes in read(); stored as ints so values above 0x7F can be
     * matched against data[i] & 0xFF without sign trouble.
     */
    private static final int[] CFB_SIGNATURE = {0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1};

    /**
     * The order of the checks matters: the signature comes first, then "PK", then text. A UTF-8
     * byte order mark is dropped before the markup test and the parse so it does not end up in the
     * first cell. Text whose first non-blank character is '<', such as XML or HTML, is refused
     * rather than split as a delimited table.
     */
    public static List<List<String>> read(String path) throws IOException {
        // The whole file is held in memory; readAll closes the file stream once it is drained.
        byte[] data = readAll(new FileInputStream(new File(path)));
        if (startsWith(data, CFB_SIGNATURE)) {
            return readXls(data);
        }
        // Any zip archive takes this path, not only .xlsx; one without a worksheet part ends in
        // readXlsx with "no worksheet found".
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            return readXlsx(data);
        }
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (text.trim().startsWith("<")) {
            throw new IOException("spreadsheet format not supported");
        }
        return readDelimited(text);
    }

    // ---------------------------------------------------------------------------------------
    // Plain text tables

    /**
     * Fields are split on the delimiter the first line uses most (comma, semicolon or tab).
     * Quoted fields may hold delimiters, line breaks and doubled quotes.
     */
    static List<List<String>> readDelimited(String text) {
        // A single pass in which inQuotes decides whether delimiters and line breaks end a field
        // or are kept as text. For example a,"b,""c""" followed by a line break gives the row [a,
        // b,"c"].
        char delimiter = guessDelimiter(text);
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean inQuotes = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inQuotes) {
                if (c == '"') {
                    if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        inQuotes = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                // A quote outside quotes opens quoting even in mid-field, so x"y,z"w reads as the
                // single field xy,zw. An unclosed quote takes the rest of the text into one field.
                inQuotes = true;
            } else if (c == delimiter) {
                row.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                // \r\n counts as one break, and a lone \r or \n also ends a line, so all three
                // line-end styles give the same rows.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                row.add(field.toString());
                field.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else {
                field.append(c);
            }
        }
        // Keeps a last line that has no final break; text that ends in a break adds no extra row
        // here. A blank line in the middle gives a row with one empty field, which trim() empties
        // but keeps.
        if (field.length() > 0 || !row.isEmpty()) {
            row.add(field.toString());
            rows.add(row);
        }
        return trim(rows);
    }

    /**
     * Only the first line, up to its first \n, is counted, and characters inside quotes are
     * ignored. Ties go to comma: tab wins only with strictly more tabs than commas and at least as
     * many as semicolons, and semicolon wins only with strictly more semicolons than commas. For
     * example a;b;c,d counts 2 semicolons and 1 comma and picks ';', and a line with no delimiters
     * gives ','.
     */
    private static char guessDelimiter(String text) {
        int end = text.indexOf('\n');
        String firstLine = end < 0 ? text : text.substring(0, end);
        int commas = 0, semicolons = 0, tabs = 0;
        boolean inQuotes = false;
        for (char c : firstLine.toCharArray()) {
            if (c == '"') {
                inQuotes = !inQuotes;
            } else if (!inQuotes) {
                if (c == ',') commas++;
                else if (c == ';') semicolons++;
                else if (c == '\t') tabs++;
            }
        }
        if (tabs > commas && tabs >= semicolons) {
            return '\t';
        }
        return semicolons > commas ? ';' : ',';
    }

    // ---------------------------------------------------------------------------------------
    // .xlsx

    private static List<List<String>> readXlsx(byte[] data) throws IOException {
        // Only the shared strings part and the .xml entries directly under xl/worksheets/ are
        // kept. The indexOf('/', 14) test starts after the 14 characters of "xl/worksheets/" and
        // skips entries in deeper folders.
        Map<String, byte[]> parts = new HashMap<>();
        String firstSheet = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.equals("xl/sharedStrings.xml")
                        || (name.startsWith("xl/worksheets/") && name.endsWith(".xml") && name.indexOf('/', 14) < 0)) {
                    parts.put(name, readAll(zip));
                    // firstSheet is the smallest worksheet name in plain string order. It is used
                    // only when no sheet1.xml entry exists.
                    if (name.startsWith("xl/worksheets/") && (firstSheet == null || name.compareTo(firstSheet) < 0)) {
                        firstSheet = name;
                    }
                }
            }
        }
        byte[] sheet = parts.get("xl/worksheets/sheet1.xml");
        if (sheet == null && firstSheet != null) {
            sheet = parts.get(firstSheet);
        }
        if (sheet == null) {
            throw new IOException("no worksheet found");
        }
        try {
            // Without a shared strings part the list is empty, so every "s" cell resolves to empty
            // text and is dropped.
            List<String> sharedStrings = parts.containsKey("xl/sharedStrings.xml")
                    ? readSharedStrings(parts.get("xl/sharedStrings.xml")) : new ArrayList<>();
            return readSheet(sheet, sharedStrings);
        } catch (XmlPullParserException e) {
            // Parser errors are wrapped so callers handle only IOException.
            throw new IOException(e);
        }
    }

    /**
     * With namespace processing on, getName() returns local names such as "c" and "v" without a
     * prefix, which is what the readers compare against. A null encoding lets the parser take the
     * encoding from the XML declaration.
     */
    private static XmlPullParser newParser(byte[] xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(xml), null);
        return parser;
    }

    /**
     * One entry per <si>: the text of its <t> elements joined, leaving out phonetic runs (<rPh>).
     */
    private static List<String> readSharedStrings(byte[] xml) throws XmlPullParserException, IOException {
        List<String> strings = new ArrayList<>();
        XmlPullParser parser = newParser(xml);
        StringBuilder current = null;
        boolean inText = false;
        // phoneticDepth counts open <rPh> elements, so a <t> inside a phonetic run is never marked
        // as text.
        int phoneticDepth = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("si")) {
                    current = new StringBuilder();
                } else if (name.equals("rPh")) {
                    phoneticDepth++;
                } else if (name.equals("t") && phoneticDepth == 0) {
                    inText = true;
                }
            } else if (event == XmlPullParser.TEXT) {
                // Whitespace between tags and any text before the first <si> is ignored.
                if (inText && current != null) {
                    current.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                // Rich text with several runs becomes one string because each run's <t> appends to
                // the same builder. The list position of each string is the index that cellText
                // looks up for an "s" cell.
                if (name.equals("si") && current != null) {
                    strings.add(current.toString());
                    current = null;
                } else if (name.equals("rPh")) {
                    phoneticDepth--;
                } else if (name.equals("t")) {
                    inText = false;
                }
            }
        }
        return strings;
    }

    private static List<List<String>> readSheet(byte[] xml, List<String> sharedStrings)
            throws XmlPullParserException, IOException {
        // Maps a zero-based row to a zero-based column to text. The TreeMaps keep both levels
        // sorted for toRows.
        TreeMap<Integer, TreeMap<Integer, String>> cells = new TreeMap<>();
        XmlPullParser parser = newParser(xml);
        int row = -1;
        int column = -1;
        String type = null;
        StringBuilder value = null;
        boolean inValue = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("row")) {
                    String r = parser.getAttributeValue(null, "r");
                    // The r reference is one-based, so r="1" becomes row 0. When a row or cell
                    // omits r, its position follows on from the previous one, and resetting column
                    // to -1 makes the first unnumbered cell of a row column 0.
                    row = r != null ? Integer.parseInt(r) - 1 : row + 1;
                    column = -1;
                } else if (name.equals("c")) {
                    String ref = parser.getAttributeValue(null, "r");
                    // columnIndex reads only the letters, so "C5" gives column 2.
                    column = ref != null ? columnIndex(ref) : column + 1;
                    type = parser.getAttributeValue(null, "t");
                    value = new StringBuilder();
                } else if ((name.equals("v") || name.equals("t")) && value != null) {
                    inValue = true;
                }
            } else if (event == XmlPullParser.TEXT) {
                if (inValue) {
                    value.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("v") || name.equals("t")) {
                    inValue = false;
                } else if (name.equals("c") && value != null) {
                    String text = cellText(type, value.toString(), sharedStrings);
                    // Empty results are not stored, so an empty but styled cell does not widen a
                    // row. Cells that come before any <row> (row still -1) are dropped.
                    if (!text.isEmpty() && row >= 0) {
                        put(cells, row, column, text);
                    }
                    // Clearing value ends the cell, so <v> or <t> text outside a cell is ignored.
                    value = null;
                }
            }
        }
        return toRows(cells);
    }

    /**
     * Chooses the display text by the t attribute. For example t="b" with raw "1" gives TRUE, and
     * a cell with no type and raw "0.1" goes through formatNumber and gives "0.1".
     */
    private static String cellText(String type, String raw, List<String> sharedStrings) {
        if (raw.isEmpty()) {
            return "";
        }
        if ("s".equals(type)) {
            int index = Integer.parseInt(raw.trim());
            return index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "";
        }
        if ("b".equals(type)) {
            return "1".equals(raw.trim()) ? "TRUE" : "FALSE";
        }
        if (type == null || "n".equals(type)) {
            try {
                // A value that does not parse as a number is returned as written rather than
                // failing the read.
                return formatNumber(Double.parseDouble(raw.trim()));
            } catch (NumberFormatException e) {
                return raw;
            }
        }
        // "str" (formula text), "inlineStr" and "e" (error) hold their text as is.
        return raw;
    }

    /**
     * "A1" gives 0, "Z7" 25, "AA3" 26.
     */
    static int columnIndex(String reference) {
        // Letters are read as a base-26 number whose digits run from 1 to 26, and the first
        // non-letter stops the loop. For example "AB" gives 1 * 26 + 2 = 28, minus 1 = 27. A
        // reference that starts with no letter gives -1, which put() discards.
        int column = 0;
        for (int i = 0; i < reference.length(); i++) {
            char c = Character.toUpperCase(reference.charAt(i));
            if (c < 'A' || c > 'Z') {
                break;
            }
            column = column * 26 + (c - 'A' + 1);
        }
        return column - 1;
    }

    // ---------------------------------------------------------------------------------------
    // .xls

    private static List<List<String>> readXls(byte[] data) throws IOException {
        // Stream names are matched ignoring case. When only a "Book" stream exists, the message
        // names the older format as the cause rather than reporting a missing stream.
        byte[] workbook = readCompoundStream(data, "Workbook");
        if (workbook == null) {
            throw new IOException(readCompoundStream(data, "Book") != null
                    ? "Excel 5 workbooks are not supported" : "no workbook stream");
        }
        return readBiff(workbook);
    }

    /**
     * The content of the named stream of a compound file (the container of Office 97-2003
     * documents), or null when there is no such stream.
     */
    static byte[] readCompoundStream(byte[] d, String streamName) throws IOException {
        // Sector sizes are stored as powers of two, so a stored 9 gives 512-byte sectors and 6
        // gives 64-byte mini sectors.
        int sectorSize = 1 << u16(d, 0x1E);
        int miniSectorSize = 1 << u16(d, 0x20);
        int fatSectorCount = i32(d, 0x2C);
        int firstDirSector = i32(d, 0x30);
        // Read unsigned; a stream smaller than this value is stored in the mini stream.
        long miniCutoff = i32(d, 0x38) & 0xFFFFFFFFL;
        int firstMiniFatSector = i32(d, 0x3C);
        int difatSector = i32(d, 0x44);
        int difatCount = i32(d, 0x48);
        // The number of 4-byte sector numbers one sector holds, for example 128 for 512-byte
        // sectors.
        int perSector = sectorSize / 4;

        // Where the allocation table lives: the first 109 sectors are named in the header, the
        // rest in a chain of DIFAT sectors.
        List<Integer> fatSectors = new ArrayList<>();
        // The header's list of table sector numbers starts at 0x4C. fatSectorCount ends the loop
        // early in small files.
        for (int i = 0; i < 109 && fatSectors.size() < fatSectorCount; i++) {
            fatSectors.add(i32(d, 0x4C + 4 * i));
        }
        // Each DIFAT sector holds perSector - 1 table sector numbers, and its last slot gives the
        // next DIFAT sector. The walk ends at difatCount, at a negative next number, or once
        // enough table sectors are known.
        for (int n = 0; n < difatCount && difatSector >= 0 && fatSectors.size() < fatSectorCount; n++) {
            int offset = sectorOffset(difatSector, sectorSize, d);
            for (int i = 0; i < perSector - 1 && fatSectors.size() < fatSectorCount; i++) {
                fatSectors.add(i32(d, offset + 4 * i));
            }
            difatSector = i32(d, offset + 4 * (perSector - 1));
        }
        // The whole allocation table flattened: entry i is the sector that follows sector i in its
        // chain. With 512-byte sectors, table sector k supplies entries k * 128 to k * 128 + 127.
        int[] fat = new int[fatSectors.size() * perSector];
        for (int k = 0; k < fatSectors.size(); k++) {
            int offset = sectorOffset(fatSectors.get(k), sectorSize, d);
            for (int i = 0; i < perSector; i++) {
                fat[k * perSector + i] = i32(d, offset + 4 * i);
            }
        }

        // The directory is itself a sector chain made of 128-byte entries, one per storage or
        // stream.
        byte[] directory = readChain(d, firstDirSector, fat, sectorSize);
        int rootStart = -1;
        for (int offset = 0; offset + 128 <= directory.length; offset += 128) {
            int nameLength = u16(directory, offset + 0x40);
            // type 5 marks the root entry, whose start sector begins the mini stream, and type 2
            // marks a stream. The root is the first directory entry in this format, so rootStart
            // is set before any stream needs it.
            int type = directory[offset + 0x42];
            int start = i32(directory, offset + 0x74);
            long size = i32(directory, offset + 0x78) & 0xFFFFFFFFL;
            if (type == 5) {
                rootStart = start;
                continue;
            }
            // nameLength counts bytes including the two-byte terminator, hence the - 2 and the cap
            // at the 64-byte name field.
            if (type != 2 || nameLength < 2) {
                continue;
            }
            String name = new String(directory, offset, Math.min(nameLength, 64) - 2, StandardCharsets.UTF_16LE);
            if (!name.equalsIgnoreCase(streamName)) {
                continue;
            }
            byte[] stream;
            // Streams at or above the cutoff are read from regular sectors, and smaller ones from
            // the mini stream.
            if (size >= miniCutoff) {
                stream = readChain(d, start, fat, sectorSize);
            } else {
                // Small streams live in the mini stream, in 64-byte sectors with their own table.
                byte[] miniStream = readChain(d, rootStart, fat, sectorSize);
                byte[] miniFatBytes = readChain(d, firstMiniFatSector, fat, sectorSize);
                // miniFat chains mini sectors just as fat chains regular ones. Mini sector n sits
                // at byte n * miniSectorSize of the mini stream.
                int[] miniFat = new int[miniFatBytes.length / 4];
                for (int i = 0; i < miniFat.length; i++) {
                    miniFat[i] = i32(miniFatBytes, 4 * i);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int sector = start;
                // The guard caps the walk at miniFat.length + 1 steps, and a sector past the end
                // of the mini stream stops it, so a looping chain cannot run forever.
                for (int guard = 0; sector >= 0 && sector < miniFat.length && guard <= miniFat.length; guard++) {
                    int miniOffset = sector * miniSectorSize;
                    if (miniOffset + miniSectorSize > miniStream.length) {
                        break;
                    }
                    out.write(miniStream, miniOffset, miniSectorSize);
                    sector = miniFat[sector];
                }
                stream = out.toByteArray();
            }
            // Chains come in whole sectors, so the result is cut to the recorded size. For example
            // a 1000-byte stream in 512-byte sectors reads 1024 bytes and drops the last 24.
            if (stream.length > size) {
                byte[] exact = new byte[(int) size];
                System.arraycopy(stream, 0, exact, 0, (int) size);
                stream = exact;
            }
            return stream;
        }
        return null;
    }

    /**
     * Sector n starts at (n + 1) * sectorSize because the header fills the first sector-sized
     * block, so with 512-byte sectors sector 0 is at 512 and sector 3 at 2048. The sum is done in
     * long, and a negative sector or one that runs past the data throws.
     */
    private static int sectorOffset(int sector, int sectorSize, byte[] d) throws IOException {
        long offset = (sector + 1L) * sectorSize;
        if (sector < 0 || offset + sectorSize > d.length) {
            throw new IOException("damaged compound file");
        }
        return (int) offset;
    }

    /**
     * Follows fat from start and concatenates the sectors. A negative start gives an empty array.
     * A sector number beyond the table is still read but ends the chain.
     */
    private static byte[] readChain(byte[] d, int start, int[] fat, int sectorSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int sector = start;
        // A chain ends with a negative marker; the guard stops a looping chain in a damaged file.
        for (int guard = 0; sector >= 0 && guard <= fat.length; guard++) {
            out.write(d, sectorOffset(sector, sectorSize, d), sectorSize);
            if (sector >= fat.length) {
                break;
            }
            sector = fat[sector];
        }
        return out.toByteArray();
    }

    /**
     * Record type codes. Each record is a 16-bit type, a 16-bit body length, then the body.
     */
    private static final int BIFF_FORMULA = 0x0006;
    private static final int BIFF_EOF = 0x000A;
    private static final int BIFF_CONTINUE = 0x003C;
    private static final int BIFF_BOUNDSHEET = 0x0085;
    private static final int BIFF_MULRK = 0x00BD;
    private static final int BIFF_SST = 0x00FC;
    private static final int BIFF_LABELSST = 0x00FD;
    private static final int BIFF_NUMBER = 0x0203;
    private static final int BIFF_LABEL = 0x0204;
    private static final int BIFF_BOOLERR = 0x0205;
    private static final int BIFF_STRING = 0x0207;
    private static final int BIFF_RK = 0x027E;
    private static final int BIFF_BOF = 0x0809;

    /**
     * Reads the workbook globals (shared strings, sheet list) and then the cell records of the
     * first worksheet.
     */
    private static List<List<String>> readBiff(byte[] w) throws IOException {
        // The first pass walks the globals record by record up to their EOF, collecting the shared
        // string table and the stream offset of the first worksheet.
        List<String> sst = new ArrayList<>();
        int firstSheet = -1;
        int pos = 0;
        while (pos + 4 <= w.length) {
            int type = u16(w, pos);
            int length = u16(w, pos + 2);
            int body = pos + 4;
            // pos moves to the next record before the body is used, so no branch has to advance
            // it.
            pos = body + length;
            if (type == BIFF_EOF) {
                break;
            } else if (type == BIFF_SST) {
                List<byte[]> chunks = new ArrayList<>();
                chunks.add(slice(w, body, length));
                // The string table may spill into CONTINUE records; they are gathered here so
                // ChunkReader can read across the joins.
                while (pos + 4 <= w.length && u16(w, pos) == BIFF_CONTINUE) {
                    int continueLength = u16(w, pos + 2);
                    chunks.add(slice(w, pos + 4, continueLength));
                    pos += 4 + continueLength;
                }
                sst = readSst(chunks);
            } else if (type == BIFF_BOUNDSHEET && length >= 6) {
                // Sheet type 0 is a worksheet; charts and macro sheets are skipped.
                if (firstSheet < 0 && w[body + 5] == 0) {
                    firstSheet = i32(w, body);
                }
            }
        }
        // An offset beyond the stream counts as no worksheet.
        if (firstSheet < 0 || firstSheet >= w.length) {
            throw new IOException("no worksheet found");
        }

        TreeMap<Integer, TreeMap<Integer, String>> cells = new TreeMap<>();
        // The second pass tracks BOF/EOF nesting, so a BOF embedded inside the sheet does not end
        // the scan at its own EOF.
        int depth = 0;
        // Remember a formula cell whose text result arrives in the following STRING record; -1
        // means nothing is waiting.
        int pendingRow = -1;
        int pendingColumn = -1;
        pos = firstSheet;
        while (pos + 4 <= w.length) {
            int type = u16(w, pos);
            int length = u16(w, pos + 2);
            int b = pos + 4;
            pos = b + length;
            // A record whose body would run past the end of the stream stops the scan.
            if (pos > w.length) {
                break;
            }
            switch (type) {
                case BIFF_BOF:
                    depth++;
                    break;
                case BIFF_EOF:
                    depth--;
                    break;
                // Every cell record begins with a 16-bit row and column. LABELSST then holds a
                // 32-bit index into the string table at body offset 6, and an index out of range
                // leaves the cell empty.
                case BIFF_LABELSST: {
                    int index = i32(w, b + 6);
                    if (index >= 0 && index < sst.size()) {
                        put(cells, u16(w, b), u16(w, b + 2), sst.get(index));
                    }
                    break;
                }
                case BIFF_NUMBER:
                    // NUMBER holds a 64-bit double at body offset 6.
                    put(cells, u16(w, b), u16(w, b + 2), formatNumber(Double.longBitsToDouble(i64(w, b + 6))));
                    break;
                case BIFF_RK:
                    put(cells, u16(w, b), u16(w, b + 2), formatNumber(rkValue(i32(w, b + 6))));
                    break;
                case BIFF_MULRK: {
                    int row = u16(w, b);
                    int first = u16(w, b + 2);
                    // The body is row, first column, one 6-byte entry per cell (a 2-byte format
                    // index, then a 4-byte RK), and a closing 2-byte last column, so the entry
                    // count is (length - 6) / 6. For example a 24-byte body gives 3 cells at
                    // first, first + 1 and first + 2.
                    int count = (length - 6) / 6;
                    for (int i = 0; i < count; i++) {
                        put(cells, row, first + i, formatNumber(rkValue(i32(w, b + 4 + i * 6 + 2))));
                    }
                    break;
                }
                case BIFF_LABEL: {
                    List<byte[]> chunks = new ArrayList<>();
                    // The string starts after row, column and format index and is read from a
                    // single chunk with the same reader as the string table.
                    chunks.add(slice(w, b + 6, length - 6));
                    put(cells, u16(w, b), u16(w, b + 2), new ChunkReader(chunks).string(true));
                    break;
                }
                case BIFF_BOOLERR:
                    // Offset 6 holds the value and offset 7 says whether it is an error. Every
                    // error shows as #ERROR, whatever its code.
                    if (w[b + 7] == 0) {
                        put(cells, u16(w, b), u16(w, b + 2), w[b + 6] != 0 ? "TRUE" : "FALSE");
                    } else {
                        put(cells, u16(w, b), u16(w, b + 2), "#ERROR");
                    }
                    break;
                case BIFF_FORMULA: {
                    int row = u16(w, b);
                    int column = u16(w, b + 2);
                    // 0xFFFF in the two bytes at offset 12 marks a non-numeric result whose kind
                    // is at offset 6. Otherwise the 8 bytes at offset 6 are the numeric result.
                    // Result kinds other than 0, 1 and 2 store nothing.
                    if (u16(w, b + 12) == 0xFFFF) {
                        int resultType = w[b + 6];
                        if (resultType == 0) {
                            // The text result follows in a STRING record.
                            pendingRow = row;
                            pendingColumn = column;
                        } else if (resultType == 1) {
                            put(cells, row, column, w[b + 8] != 0 ? "TRUE" : "FALSE");
                        } else if (resultType == 2) {
                            put(cells, row, column, "#ERROR");
                        }
                    } else {
                        put(cells, row, column, formatNumber(Double.longBitsToDouble(i64(w, b + 6))));
                    }
                    break;
                }
                case BIFF_STRING:
                    // A STRING record is used only while a string formula is pending. Clearing
                    // pendingRow makes any later stray STRING record do nothing.
                    if (pendingRow >= 0) {
                        List<byte[]> chunks = new ArrayList<>();
                        chunks.add(slice(w, b, length));
                        put(cells, pendingRow, pendingColumn, new ChunkReader(chunks).string(true));
                        pendingRow = -1;
                    }
                    break;
                default:
                    break;
            }
            // Checked after the record, so the sheet's opening BOF (depth 1) keeps the loop going
            // and its matching EOF ends it.
            if (depth <= 0) {
                break;
            }
        }
        return toRows(cells);
    }

    /**
     * The table body starts with two 32-bit counts. The first is skipped, and the second, the
     * number of unique strings, sets how many strings are read. ChunkReader throws
     * IndexOutOfBoundsException when the chunks run out.
     */
    private static List<String> readSst(List<byte[]> chunks) {
        List<String> strings = new ArrayList<>();
        ChunkReader reader = new ChunkReader(chunks);
        try {
            reader.i32();
            int unique = reader.i32();
            for (int i = 0; i < unique; i++) {
                strings.add(reader.string(true));
            }
        } catch (IndexOutOfBoundsException e) {
            // A short table keeps the strings read so far.
        }
        return strings;
    }

    /**
     * An RK number: a 30-bit integer or the top bits of a double, optionally divided by 100.
     */
    private static double rkValue(int rk) {
        // When bit 1 is set, the value is the integer form, shifted arithmetically so negatives
        // keep their sign. Otherwise the upper 30 bits become the high half of a double whose low
        // 32 bits are zero, and bit 0 then divides by 100. For example 402 has bit 1 set and bit 0
        // clear and gives 402 >> 2 = 100, while 403 gives 1.
        double value;
        if ((rk & 2) != 0) {
            value = rk >> 2;
        } else {
            value = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        }
        return (rk & 1) != 0 ? value / 100 : value;
    }

    /**
     * Reads over a record and its CONTINUE records as one run of bytes. Text split across a
     * record boundary starts again with an option byte telling whether it goes on as one or two
     * bytes per character.
     */
    private static class ChunkReader {
        /**
         * The current chunk and the position in it. Every read advances them, so a reader is used
         * once, front to back.
         */
        private final List<byte[]> mChunks;
        private int mChunk = 0;
        private int mPos = 0;

        ChunkReader(List<byte[]> chunks) {
            mChunks = chunks;
        }

        /**
         * Passes over used-up and empty chunks. Running past the last chunk throws
         * IndexOutOfBoundsException from get, which readSst catches.
         */
        private void skipEmpty() {
            while (mPos >= mChunks.get(mChunk).length) {
                mChunk++;
                mPos = 0;
            }
        }

        int u8() {
            skipEmpty();
            return mChunks.get(mChunk)[mPos++] & 0xFF;
        }

        /**
         * Little-endian. Java evaluates the left operand first, so the first byte read is the low
         * byte; i32 relies on the same order.
         */
        int u16() {
            return u8() | (u8() << 8);
        }

        int i32() {
            return u16() | (u16() << 16);
        }

        void skip(long count) {
            for (long i = 0; i < count; i++) {
                u8();
            }
        }

        /**
         * A BIFF8 unicode string: 16-bit length, option byte, then the characters and any rich
         * text or phonetic data, which are skipped.
         */
        String string(boolean longLength) {
            // longLength picks a 16-bit or 8-bit character count, and every caller passes true. A
            // clear bit 0 in the options means one byte per character, and a set bit 0 means
            // 16-bit units. Bit 3 adds a count of rich text runs of 4 bytes each and bit 2 a
            // phonetic data size; both are read before the characters and skipped after them.
            int length = longLength ? u16() : u8();
            int options = u8();
            boolean compressed = (options & 0x01) == 0;
            int runs = (options & 0x08) != 0 ? u16() : 0;
            long extSize = (options & 0x04) != 0 ? i32() & 0xFFFFFFFFL : 0;
            StringBuilder text = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                // The chunk change is checked here rather than left to u8(), because only between
                // characters does a new chunk begin with an option byte that must be consumed and
                // may switch the character width.
                if (mPos >= mChunks.get(mChunk).length) {
                    mChunk++;
                    mPos = 0;
                    compressed = (u8() & 0x01) == 0;
                }
                text.append(compressed ? (char) u8() : (char) u16());
            }
            skip(4L * runs);
            skip(extSize);
            return text.toString();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Shared helpers

    static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros().toPlainString();
    }

    /**
     * A later write to the same cell replaces the earlier one. A negative column, such as
     * columnIndex gives for a reference with no letters, is dropped.
     */
    private static void put(TreeMap<Integer, TreeMap<Integer, String>> cells, int row, int column, String text) {
        if (column < 0) {
            return;
        }
        TreeMap<Integer, String> columns = cells.get(row);
        if (columns == null) {
            columns = new TreeMap<>();
            cells.put(row, columns);
        }
        columns.put(column, text);
    }

    /**
     * Dense rows from the stored cells: empty rows and cells in between become empty text, so
     * that columns stay aligned.
     */
    private static List<List<String>> toRows(TreeMap<Integer, TreeMap<Integer, String>> cells) {
        // Rows run from 0 to the last stored row, so leading blank rows become empty rows. Each
        // row runs to its own last stored column, so rows may differ in length. For example cells
        // at (0,2) and (2,0) give [["", "", x], [], [y]].
        List<List<String>> rows = new ArrayList<>();
        if (cells.isEmpty()) {
            return rows;
        }
        int lastRow = cells.lastKey();
        for (int r = 0; r <= lastRow; r++) {
            List<String> row = new ArrayList<>();
            TreeMap<Integer, String> columns = cells.get(r);
            if (columns != null) {
                int lastColumn = columns.lastKey();
                for (int c = 0; c <= lastColumn; c++) {
                    String text = columns.get(c);
                    row.add(text == null ? "" : text);
                }
            }
            rows.add(row);
        }
        return trim(rows);
    }

    /**
     * Drops trailing empty cells of each row and trailing empty rows.
     */
    private static List<List<String>> trim(List<List<String>> rows) {
        // Whitespace-only cells count as empty only at the end of a row. Empty rows in the middle
        // are kept, so later rows stay in place.
        for (List<String> row : rows) {
            while (!row.isEmpty() && row.get(row.size() - 1).trim().isEmpty()) {
                row.remove(row.size() - 1);
            }
        }
        while (!rows.isEmpty() && rows.get(rows.size() - 1).isEmpty()) {
            rows.remove(rows.size() - 1);
        }
        return rows;
    }

    /**
     * A ZipInputStream is left open because readXlsx calls this once per entry and still needs the
     * archive for the next getNextEntry; reading it stops at the end of the current entry.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        if (!(in instanceof ZipInputStream)) {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Bytes are masked with 0xFF so they compare as 0 to 255 against the int prefix.
     */
    private static boolean startsWith(byte[] data, int[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((data[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clamps to the data: a negative length gives an empty slice, and a length past the end is cut
     * short, so an overrunning record still yields the bytes present.
     */
    private static byte[] slice(byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + Math.max(0, length));
        byte[] part = new byte[Math.max(0, end - offset)];
        System.arraycopy(data, offset, part, 0, part.length);
        return part;
    }

    /**
     * Little-endian and unsigned, giving 0 to 65535.
     */
    private static int u16(byte[] d, int offset) {
        return (d[offset] & 0xFF) | ((d[offset + 1] & 0xFF) << 8);
    }

    /**
     * The high half is shifted into the sign bit, so the result is signed. Callers mask with
     * 0xFFFFFFFFL where they need an unsigned size.
     */
    private static int i32(byte[] d, int offset) {
        return u16(d, offset) | (u16(d, offset + 2) << 16);
    }

    /**
     * The low word is masked so its sign does not spill into the high 32 bits.
     */
    private static long i64(byte[] d, int offset) {
        return (i32(d, offset) & 0xFFFFFFFFL) | ((long) i32(d, offset + 4) << 32);
    }
}
