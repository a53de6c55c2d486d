/*
 * STAND-IN FOR THE FISCAL PRINTER. These machines have no fiscal printer; this small TCP server
 * takes its place so that the program can run. It is not the device and not its firmware: it speaks
 * the frame protocol of calnetro.communication.TransportLayer (STX, sequence, two-letter command,
 * escaped '|'-separated data, ETX, XOR checksum), answers each command that calnetro.JFiscalPrinter
 * sends with the reply fields that it parses, and keeps the state that later reads need (VAT rates,
 * clock, company data, receipts, day totals, cash, Z reports, journal, XML files).
 * Each command it receives is printed as one readable line on standard output, so that a person
 * sees what the printer would have printed or done.
 *
 * Start: java stubs/FiscalPrinterStandIn.java [--new] [port] [Z locations]
 *        (default port 5010, on 127.0.0.1; the fiscal memory holds 1825 Z reports, and the printer
 *        warns when 10 or fewer locations are left; --new starts a new printer: not fiscalized,
 *        its journal needing initialisation, until JI and FS change that)
 * VAT groups A-H take the rates that SV sets; X is the exempt group (0 %), reported as the
 * tax-free total. GH answers a SHA-256 of the journal lines that a Z report closed.
 */

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Accepts loopback connections, each on its own daemon thread, and shares one printer instance
 * among them, so every decoded command is answered inside a lock on that instance. serve checks
 * the XOR checksum of each frame, and handle then updates the receipt, day and Z-report state and
 * returns '|'-separated reply fields. buildReply then frames those fields with status bits taken
 * from that same state, together with the error bit that the command set. A Z report clears the
 * day totals and makes the next status read answer busy once.
 */
public class FiscalPrinterStandIn {

    static final int STX = 0x02, ETX = 0x03, ESC = 0x1B;

    // MCU status bits (the second 8 hex characters of a reply)
    static final int INVALID_VAT = 0x01, ILLEGAL_OPERATION = 0x04, EXECUTION_ERROR = 0x08, INVALID_PARAMETERS = 0x10,
            FISCAL_DAY_OPEN = 0x40, JOURNAL_INIT_REQUIRED = 0x0100, SYSTEM_BUSY = 0x0200, NON_FISCAL_OPEN = 0x0800, FISCAL_OPEN = 0x1000,
            FEW_Z_LOCATIONS = 0x00200000, Z_LOCATIONS_FULL = 0x00400000, SYSTEM_IS_FISCAL = 0x20000000;

    // Extended states (ordinals of JFiscalPrinter.ExtendedStatusEnum)
    static final int AS_MONITOR = 1, AS_NON_FISCAL_RECEIPT = 3, AS_Z_REPORT_PRINTING = 13, AS_FISCAL_RECEIPT = 5, AS_FISCAL_RECEIPT_TOTAL = 6;

    static final String[] VAT_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "X" };
    static final int EXEMPT = 8;
    static final String[] PAY_NAMES = { "CASH", "CEC", "CREDIT", "VOUCHER", "AUX1", "AUX2", "AUX3", "AUX4" };
    static final int XML_PAGE_SIZE = 256;

    /** What a Z report closed: enough to answer CZ, XM and the XML files. */
    static class ZData {
        int number, receipts;
        double[] gross = new double[9], vat = new double[9];
        double specialTax, discount, surcharge, sales;
        double exchangeFee, exchangeSales, exchangeBuys;
        Date date;
        String hash;
    }

    // ---- state
    final String[] vatRates = { "21,00", "11,00", "0,00", "0,00", "0,00", "0,00", "0,00", "0,00" };
    long clockOffset;
    String companyName = "FIRMA DEMO SRL", companyAddress = "STR. EXEMPLU NR. 1", cui = "RO1234567",
            fiscalSeries = "AB", statisticCode = "6612", factoryId = "STANDIN01", commStatus = "Niciun test efectuat";
    String exchangeVatRate = "0,00";
    String[] netParams = { "127.0.0.1", "255.0.0.0", "127.0.0.1", "127.0.0.1", "standin" };
    boolean fiscalized = true, journalInitRequired = false, dayOpen, receiptExchange;
    Date dayStart;
    int transaction; // 0 none, 1 fiscal open, 2 fiscal total, 4 non-fiscal open
    int lastFiscalNo, canceledNo, lastNonFiscalNo, lastZ, receiptObjects;
    double receiptTotal, receiptPaid;
    double[] receiptGross = new double[9];
    double receiptSpecialTax, receiptDiscount, receiptSurcharge;
    double[] receiptPay = new double[8];
    // day totals
    int dayReceipts, dayCanceled;
    double[] dayGross = new double[9];
    double daySpecialTax, dayDiscount, daySurcharge, initialCash, inCash, outCash;
    double[] dayPay = new double[8];
    int exchangeReceipts, exchangeSalesCount, exchangeBuysCount;
    double exchangeSalesWithFee, exchangeSalesNoFee, exchangeBuysWithFee, exchangeBuysNoFee, exchangeFeeSales, exchangeFeeBuys;
    final List<ZData> zReports = new ArrayList<>();
    final Map<String, byte[]> externalFiles = new HashMap<>();
    byte[] openFile;
    ByteArrayOutputStream ramFile;
    int ramFileSize;

    int zLocations = 1825;
    int errorBits; // set by the command being answered
    int busyReplies; // status reads answered "busy" while a Z report prints
    static String handling; // the command being answered
    static final StringBuilder journal = new StringBuilder(); // what was printed since the last Z report

    public static void main(String[] args) throws Exception {
        List<String> a = new ArrayList<>(Arrays.asList(args));
        FiscalPrinterStandIn printer = new FiscalPrinterStandIn();
        if (a.remove("--new")) {
            printer.fiscalized = false;
            printer.journalInitRequired = true;
        }
        int port = a.size() > 0 ? Integer.parseInt(a.get(0)) : 5010;
        if (a.size() > 1)
            printer.zLocations = Integer.parseInt(a.get(1));
        try (ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress())) {
            log("Stand-in imprimanta fiscala: asculta pe 127.0.0.1:" + server.getLocalPort());
            while (true) {
                Socket socket = server.accept();
                Thread t = new Thread(() -> printer.serve(socket), "standin-client");
                t.setDaemon(true);
                t.start();
            }
        }
    }

    static int logCount;

    static final Map<String, String> READ_NAMES = Map.ofEntries(Map.entry("SF", "citire stare tranzactie"), Map.entry("SE", "stergere erori"),
            Map.entry("CV", "citire cote TVA"), Map.entry("CD", "citire data si ora"), Map.entry("TZ", "citire totaluri zilnice"),
            Map.entry("UZ", "citire ultimul Z"), Map.entry("CZ", "citire raport Z"), Map.entry("NB", "citire numere bonuri"),
            Map.entry("TB", "citire totaluri bon"), Map.entry("MF", "citire memorie fiscala"), Map.entry("VS", "citire versiune"),
            Map.entry("CT", "citire metode de plata"), Map.entry("CX", "citire metode de plata auxiliare"), Map.entry("CN", "citire nume firma"),
            Map.entry("CA", "citire adresa firma"), Map.entry("CC", "citire CIF"), Map.entry("CS", "citire serie fiscala"),
            Map.entry("XC", "citire cod statistic"), Map.entry("FR", "citire numar unic"), Map.entry("JS", "citire stare jurnal"),
            Map.entry("GC", "citire parametri retea"), Map.entry("CR", "citire stare comunicatie"), Map.entry("XL", "citire totaluri schimb valutar"),
            Map.entry("XM", "citire raport Z schimb valutar"), Map.entry("ER", "citire pagina fisier"), Map.entry("EC", "inchidere fisier"),
            Map.entry("GH", "citire hash jurnal"), Map.entry("RB", "incepe incarcare fisier"), Map.entry("RU", "incarcare fisier"),
            Map.entry("RE", "sfarsit incarcare fisier"), Map.entry("CP", "citire pagina memorie fiscala"));

    static synchronized void log(String line) {
        logCount++;
        if (handling != null && !READ_NAMES.containsKey(handling))
            journal.append(line).append('\n');
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + line);
        System.out.flush();
    }

    // ------------------------------------------------------------------ frames

    void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            int b;
            while ((b = in.read()) != -1) {
                if (b != STX) {
                    continue; // bytes outside a frame (padding, a key) are ignored
                }
                int seq = in.read();
                byte[] cmd = { (byte) in.read(), (byte) in.read() };
                int crc = seq ^ cmd[0] ^ cmd[1];
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                while ((b = in.read()) != -1 && b != ETX) {
                    crc ^= b;
                    if (b == ESC) {
                        b = in.read();
                        crc ^= b;
                        b &= 0x7F;
                    }
                    data.write(b);
                }
                crc ^= ETX;
                String crcText = "" + (char) in.read() + (char) in.read();
                if (Integer.parseInt(crcText, 16) != (crc & 0xFF)) {
                    log("cadru respins: suma de control gresita");
                    continue;
                }
                String command = new String(cmd, StandardCharsets.US_ASCII);
                byte[] reply;
                synchronized (this) {
                    errorBits = 0;
                    handling = command;
                    int before = logCount;
                    reply = handle(command, data.toByteArray());
                    if (logCount == before) {
                        String shown = command.equals("RU") ? data.size() + " octeti" : data.toString(StandardCharsets.US_ASCII);
                        log(command + " " + READ_NAMES.getOrDefault(command, "") + (shown.isEmpty() ? "" : ": " + shown));
                    }
                    handling = null;
                }
                out.write(buildReply(seq, errorBits == SYSTEM_BUSY ? "XX" : command, reply));
                out.flush();
            }
        } catch (Exception ex) {
            log("conexiune inchisa: " + ex.getMessage());
        }
    }

    byte[] buildReply(int seq, String command, byte[] data) {
        int mcu = errorBits | (fiscalized ? SYSTEM_IS_FISCAL : 0) | (dayOpen ? FISCAL_DAY_OPEN : 0)
                | (journalInitRequired ? JOURNAL_INIT_REQUIRED : 0) | (transaction == 1 || transaction == 2 ? FISCAL_OPEN : 0)
                | (transaction == 4 ? NON_FISCAL_OPEN : 0) | (zLocations - lastZ <= 10 ? FEW_Z_LOCATIONS : 0)
                | (zLocations <= lastZ ? Z_LOCATIONS_FULL : 0);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(seq);
        body.writeBytes(String.format("%08X%08X", 0, mcu).getBytes(StandardCharsets.US_ASCII));
        body.writeBytes(command.getBytes(StandardCharsets.US_ASCII));
        for (byte d : data) {
            int v = d & 0xFF;
            if (v == STX || v == ETX || v == ESC) {
                body.write(ESC);
                body.write(v | 0x80);
            } else {
                body.write(v);
            }
        }
        body.write(ETX);
        int crc = 0;
        for (byte d : body.toByteArray()) {
            crc ^= d & 0xFF;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        frame.writeBytes(body.toByteArray());
        frame.writeBytes(String.format("%02X", crc & 0xFF).getBytes(StandardCharsets.US_ASCII));
        return frame.toByteArray();
    }

    // ------------------------------------------------------------------ commands

    byte[] handle(String cmd, byte[] raw) throws Exception {
        String text = new String(raw, StandardCharsets.US_ASCII);
        String[] f = text.isEmpty() ? new String[] { "" } : text.split("\\|", -1);
        switch (cmd) {
        // ---- status and errors
        case "SF":
            if (busyReplies > 0) {
                busyReplies--;
                errorBits = SYSTEM_BUSY;
                log("SF ocupat: se tipareste raportul Z");
                return fields(AS_Z_REPORT_PRINTING);
            }
            int ext = transaction == 1 ? AS_FISCAL_RECEIPT : transaction == 2 ? AS_FISCAL_RECEIPT_TOTAL
                    : transaction == 4 ? AS_NON_FISCAL_RECEIPT : AS_MONITOR;
            return fields(ext, transaction, lastFiscalNo, canceledNo, lastNonFiscalNo, receiptObjects, money(receiptTotal),
                    money(receiptPaid));
        case "SE":
            return ok();
        // ---- fiscal receipt
        case "DB":
            if (transaction != 0 || journalInitRequired)
                return refuse("DB", "bon fiscal refuzat: exista deja o tranzactie deschisa");
            openDay();
            transaction = 1;
            lastFiscalNo++;
            receiptTotal = receiptPaid = receiptSpecialTax = receiptDiscount = receiptSurcharge = 0;
            receiptObjects = 0;
            receiptExchange = false;
            Arrays.fill(receiptGross, 0);
            Arrays.fill(receiptPay, 0);
            log("DB ---- BON FISCAL nr. " + lastFiscalNo + " ----  " + companyName + ", " + companyAddress + ", CIF " + cui);
            return ok();
        case "VZ":
        case "VD":
            return sale(cmd, f);
        case "AS": {
            if (transaction != 1)
                return refuse(cmd, "ajustare subtotal refuzata: niciun bon fiscal deschis");
            int g = vatIndex(f[1]);
            double value = number(f[3]);
            double amount = f[2].equals("ADJP") ? round(receiptGross[g] * value / 100) : value;
            receiptGross[g] += amount;
            receiptTotal = round(receiptTotal + amount);
            addAdjustment(amount);
            log("AS ajustare subtotal TVA " + f[1] + " " + f[2] + " " + f[3] + " = " + money(amount) + "  subtotal " + money(receiptTotal));
            return ok();
        }
        case "ST":
            log("ST SUBTOTAL " + money(receiptTotal));
            return ok();
        case "TO": {
            if (transaction != 1 && transaction != 2)
                return refuse(cmd, "plata refuzata: niciun bon fiscal deschis");
            int p = Arrays.asList(PAY_NAMES).indexOf(f[1]);
            if (p < 0)
                return refuse(cmd, "plata refuzata: tip necunoscut " + f[1]);
            double amount = number(f[2]);
            if (amount == 0)
                amount = Math.max(0, round(receiptTotal - receiptPaid));
            receiptPay[p] += amount;
            receiptPaid = round(receiptPaid + amount);
            transaction = 2;
            double rest = Math.max(0, round(receiptTotal - receiptPaid));
            double change = Math.max(0, round(receiptPaid - receiptTotal));
            log("TO TOTAL " + money(receiptTotal) + "  plata " + f[1] + " " + money(amount) + "  rest de plata " + money(rest) + "  rest " + money(change));
            return fields(rest == 0 ? "0" : money(rest), money(change));
        }
        case "IB": {
            // an exchange receipt is settled by the exchange itself, with no payment command
            if (receiptExchange && transaction == 1)
                receiptPaid = receiptTotal;
            else if (transaction != 2 || receiptPaid < receiptTotal)
                return refuse(cmd, "inchidere refuzata: bonul nu este achitat");
            double change = round(receiptPaid - receiptTotal);
            for (int i = 0; i < 8; i++) {
                dayPay[i] += receiptPay[i];
            }
            for (int i = 0; i < dayGross.length; i++) {
                dayGross[i] += receiptGross[i];
            }
            dayPay[0] -= change;
            if (receiptExchange)
                dayGross[0] -= receiptGross[0];
            daySpecialTax += receiptSpecialTax;
            dayDiscount += receiptDiscount;
            daySurcharge += receiptSurcharge;
            dayReceipts++;
            transaction = 0;
            log("IB ---- inchis BON FISCAL nr. " + lastFiscalNo + ", total " + money(receiptTotal) + ", rest " + money(change) + " ----");
            return ok();
        }
        case "AB":
            if (transaction == 1 || transaction == 2) {
                canceledNo++;
                dayCanceled++;
                log("AB ---- BON FISCAL nr. " + lastFiscalNo + " ANULAT ----");
            } else {
                log("AB anulare: niciun bon fiscal deschis");
            }
            transaction = transaction == 4 ? 4 : 0;
            return ok();
        case "PL":
            log("PL text: " + field(f, 1));
            return ok();
        case "PF":
            log("PF CIF client: " + field(f, 1));
            return ok();
        case "PB":
            log("PB cod de bare: " + field(f, 1) + " (inaltime " + field(f, 2) + ", text " + field(f, 3) + ")");
            return ok();
        // ---- non-fiscal receipt
        case "DN":
            if (transaction != 0)
                return refuse(cmd, "bon nefiscal refuzat: exista deja o tranzactie deschisa");
            transaction = 4;
            lastNonFiscalNo++;
            log("DN ---- BON NEFISCAL nr. " + lastNonFiscalNo + " ----");
            return ok();
        case "IN":
            if (transaction != 4)
                return refuse(cmd, "inchidere refuzata: niciun bon nefiscal deschis");
            transaction = 0;
            log("IN ---- inchis BON NEFISCAL nr. " + lastNonFiscalNo + " ----");
            return ok();
        // ---- cash
        case "NI": {
            if (dayOpen)
                return refuse(cmd, "numerar initial refuzat: ziua fiscala este deschisa");
            openDay();
            initialCash = number(f[2]);
            log("NI numerar initial (" + f[1] + "): " + money(initialCash));
            return ok();
        }
        case "NC": {
            if (!dayOpen)
                return refuse(cmd, "intrare/iesire numerar refuzata: ziua fiscala nu este deschisa");
            double amount = number(f[2]);
            if (amount >= 0)
                inCash += amount;
            else
                outCash -= amount;
            log("NC " + (amount >= 0 ? "intrare" : "iesire") + " numerar (" + f[1] + "): " + money(Math.abs(amount)));
            return ok();
        }
        case "RN":
            log("RN raport numerar: initial " + money(initialCash) + ", intrari " + money(inCash) + ", iesiri " + money(outCash) + ", in sertar " + money(cashInDrawer()));
            return fields(money(initialCash), money(inCash), money(outCash), money(cashInDrawer()));
        case "DS":
            // Only a line is logged here; no drawer is opened.
            log("DS sertarul de bani se deschide");
            return ok();
        // ---- reports
        case "XR":
            printDayReport("RAPORT X");
            return ok();
        case "ZR":
            if (zLocations <= lastZ)
                return fail(cmd, "memoria fiscala este plina");
            zReport();
            return ok();
        case "XJ":
            log("XJ RAPORT X JURNAL: Z curent " + (lastZ + 1) + ", bonuri " + dayReceipts);
            return ok();
        case "RT":
            log("RT RAPORT TEHNIC: NUI " + factoryId + ", Z " + lastZ + ", bonuri fiscale " + lastFiscalNo + ", nefiscale " + lastNonFiscalNo);
            return ok();
        case "JP":
            log("JP RAPORT INITIALIZARE JURNAL: NUI " + factoryId + ", stare jurnal " + (journalInitRequired ? "neinitializat" : "initializat"));
            return ok();
        case "RA":
            log("RA RAPORT DATE IDENTIFICARE: " + companyName + ", " + companyAddress + ", CIF " + cui);
            return ok();
        case "PR":
            log("PR RAPORT PERIODIC " + (f[2].equals("EXTINS") ? "DETALIAT" : "SUMAR") + " dupa " + (f[1].equals("DATA") ? "data" : "numar Z") + " de la "
                    + f[3] + " pana la " + f[4] + (f.length > 6 && !f[5].isEmpty() ? ", catre " + f[5] : "") + ": " + zRange(f));
            return ok();
        case "JX":
            log("JX RAPORT JURNAL ELECTRONIC de la " + f[1] + " pana la " + f[2] + ", catre " + f[3]);
            return ok();
        case "HR":
            log("HR RAPORT HASH JURNAL Z " + f[1] + " - " + f[2]);
            return ok();
        case "FC":
            log("FC copiere jurnal pe cardul SD, Z " + f[1] + " - " + f[2]);
            return ok();
        case "GH": {
            ZData z = findZ((int) number(f[1]));
            if (z == null)
                return refuse(cmd, "raportul Z " + f[1] + " nu exista");
            return fields(z.hash);
        }
        // ---- reads
        case "CV":
            return fields(join(8, vatRates));
        case "SV":
            if (dayOpen)
                return refuse(cmd, "cote TVA refuzate: ziua fiscala este deschisa");
            for (int i = 0; i < 8; i++)
                vatRates[i] = i + 1 < f.length - 1 ? f[i + 1] : "0,00";
            log("SV cote TVA: " + String.join(" ", vatRates));
            return ok();
        case "CD":
            return fields(dateText(now()));
        case "DT": {
            Date set = new SimpleDateFormat("HHmmssddMMyy").parse(f[1]);
            clockOffset = set.getTime() - System.currentTimeMillis();
            log("DT data si ora setate: " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(set));
            return ok();
        }
        case "TZ": {
            List<Object> r = new ArrayList<>(Arrays.asList(lastZ + 1, dayReceipts, dayCanceled, 8));
            for (int i = 0; i < 8; i++)
                r.add(money(vatOf(i, dayGross[i])));
            for (int i = 0; i < 8; i++)
                r.add(money(dayGross[i]));
            r.addAll(Arrays.asList(money(dayGross[EXEMPT]), money(0), money(daySpecialTax), money(daySurcharge), money(dayDiscount), money(daySales()),
                    money(initialCash), money(inCash), money(outCash), money(cashInDrawer())));
            for (int i = 0; i < 8; i++)
                r.add(money(dayPay[i]));
            r.add(dayStart == null ? "" : dateText(dayStart));
            return fields(r.toArray());
        }
        case "UZ":
            return fields(lastZ);
        case "CZ": {
            ZData z = findZ((int) number(f[1]));
            if (z == null)
                return refuse(cmd, "raportul Z " + f[1] + " nu exista");
            List<Object> r = new ArrayList<>(Arrays.asList(z.number, z.receipts, 8));
            for (int i = 0; i < 8; i++)
                r.add(money(z.vat[i]));
            for (int i = 0; i < 8; i++)
                r.add(money(z.gross[i]));
            r.addAll(Arrays.asList(money(z.gross[EXEMPT]), money(z.specialTax), money(z.sales), money(Arrays.stream(z.vat).sum()), money(z.discount),
                    money(z.surcharge), dateText(z.date), z.hash));
            return fields(r.toArray());
        }
        case "NB":
            return fields(lastFiscalNo, canceledNo, lastNonFiscalNo);
        case "TB": {
            List<Object> r = new ArrayList<>(Arrays.asList(receiptObjects, 8));
            for (int i = 0; i < 8; i++)
                r.add(money(vatOf(i, receiptGross[i])));
            for (int i = 0; i < 8; i++)
                r.add(money(receiptGross[i]));
            r.addAll(Arrays.asList(money(0), money(receiptGross[EXEMPT]), money(receiptTotal), money(receiptSpecialTax), money(receiptSurcharge),
                    money(receiptDiscount), money(receiptPaid)));
            for (int i = 0; i < 8; i++)
                r.add(money(receiptPay[i]));
            return fields(r.toArray());
        }
        case "MF":
            return fields(zLocations - lastZ, 30, 200, 100, lastZ, 1, 0, 1, 0, 0, 0, 0);
        case "VS":
            // Every field is a fixed string, so the reply never describes real firmware or
            // hardware.
            return fields("STANDIN-1.0", "January 01 2024", "", "HW-STANDIN", "Stand-in imprimanta fiscala");
        case "CT":
            return fields("NUMERAR", "CEC", "CREDIT", "TICHETE");
        case "CX":
            return fields(0, "AUX1", 0, "AUX2", 0, "AUX3", 0, "AUX4");
        case "SP":
            log("SP metode de plata auxiliare: " + text);
            return ok();
        // ---- company and identification data
        case "CN":
            return fields(companyName);
        case "CA":
            return fields(companyAddress);
        case "CC":
            return fields(cui);
        case "CS":
            return fields(fiscalSeries);
        case "SN":
            companyName = f[1];
            log("SN nume firma: " + companyName);
            return ok();
        case "SA":
            companyAddress = f[1];
            log("SA adresa firma: " + companyAddress);
            return ok();
        case "SC":
            cui = f[1];
            log("SC CIF firma: " + cui);
            return ok();
        case "SS":
            fiscalSeries = f[1];
            log("SS serie fiscala: " + fiscalSeries);
            return ok();
        case "SD":
        case "XD":
            if (dayOpen)
                return refuse(cmd, "date de identificare refuzate: ziua fiscala este deschisa");
            companyName = f[1];
            companyAddress = f[2];
            cui = f[3];
            fiscalSeries = f[4];
            if (cmd.equals("XD"))
                statisticCode = f[5];
            log(cmd + " date identificare schimbate: " + companyName + ", " + companyAddress + ", CIF " + cui
                    + (cmd.equals("XD") ? ", cod statistic " + statisticCode : "") + "; RAPORT SCHIMBARE DATE IDENTIFICARE tiparit");
            return ok();
        case "XS":
            statisticCode = f[1];
            log("XS cod statistic: " + statisticCode);
            return ok();
        case "XC":
            return fields(statisticCode);
        case "FR":
            return fields(factoryId);
        case "FI":
            factoryId = f[1];
            log("FI numar unic de identificare: " + factoryId);
            return ok();
        case "FS":
            fiscalized = true;
            log("FS FISCALIZARE: imprimanta este fiscalizata, NUI " + factoryId);
            return ok();
        // ---- display
        case "AD":
            log("AD afisaj client (rand " + f[1] + ", coloana " + f[2] + "): " + field(f, 3));
            return ok();
        case "AT":
            log("AT afisaj client: ora " + new SimpleDateFormat("HH:mm").format(now()));
            return ok();
        // ---- journal
        case "JS":
            return fields(journalInitRequired ? 1 : 0, 2000000000L, 2000000000L - 1000L * (lastFiscalNo + lastNonFiscalNo + lastZ));
        case "JI":
            journalInitRequired = false;
            log("JI jurnal electronic initializat");
            return ok();
        // ---- network
        case "TC":
            netParams = Arrays.copyOfRange(f, 1, 6);
            log("TC parametri retea: ip " + netParams[0] + ", masca " + netParams[1] + ", gateway " + netParams[2] + ", dns " + netParams[3] + ", nume " + netParams[4]);
            return ok();
        case "GC":
            return fields((Object[]) netParams);
        case "TS":
            // No connection is attempted, so the status always ends in OK, whatever the network
            // settings that TC stored.
            commStatus = "Test comunicatie server efectuat la " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(now()) + ": OK";
            log("TS test comunicatie server");
            return ok();
        case "CR":
            return fields(commStatus);
        case "LC":
            log("LC incarcare certificat digital de pe cardul SD: " + f[1]);
            return ok();
        // ---- exchange
        case "XT":
            exchangeVatRate = f[1];
            log("XT cota TVA schimb valutar: " + exchangeVatRate);
            return ok();
        case "XZ":
            return exchange(f);
        case "XL":
            return fields(lastZ + 1, exchangeReceipts, exchangeSalesCount, exchangeBuysCount, money(exchangeSalesWithFee), money(exchangeSalesNoFee),
                    money(exchangeBuysWithFee), money(exchangeBuysNoFee), money(exchangeFeeSales), money(exchangeFeeBuys),
                    money(exchangeFeeSales + exchangeFeeBuys), money(0), dayStart == null ? "" : dateText(dayStart));
        case "XM": {
            ZData z = findZ((int) number(f[1]));
            if (z == null)
                return refuse(cmd, "raportul Z " + f[1] + " nu exista");
            return fields(z.number, z.receipts, money(z.exchangeFee), money(0), money(z.exchangeSales), money(z.exchangeBuys), dateText(z.date),
                    z.hash);
        }
        // ---- XML reports and files on the card
        case "SX":
            return generateXml(f);
        case "EO":
            openFile = externalFiles.get(f[1]);
            log("EO deschide fisierul " + f[1] + (openFile == null ? ": nu exista" : ": " + openFile.length + " octeti"));
            return fields(openFile == null ? 1 : 0);
        case "ER": {
            if (openFile == null)
                return fields(1);
            int page = (int) number(f[1]);
            int from = Math.min(page * XML_PAGE_SIZE, openFile.length), to = Math.min(from + XML_PAGE_SIZE, openFile.length);
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            r.writeBytes(("|" + (to >= openFile.length ? 2 : 0) + "|").getBytes(StandardCharsets.US_ASCII));
            r.write(openFile, from, to - from);
            return r.toByteArray();
        }
        case "EC":
            openFile = null;
            return fields(0);
        // ---- RAM files (certificate, server profile)
        case "RB":
            ramFileSize = (int) number(f[1]);
            ramFile = new ByteArrayOutputStream();
            return fields(0);
        case "RU":
            if (ramFile == null)
                return fields(-1);
            ramFile.writeBytes(raw);
            return fields(0);
        case "RE":
            return fields(ramFile != null && ramFile.size() == ramFileSize ? 0 : -1);
        case "RP": {
            if (ramFile == null)
                return fields(-1, 0);
            String type = f[1].equals("1") ? "certificat" : "profil server";
            // Any file with at least one byte is accepted, since its content is never parsed or
            // checked as a certificate or profile.
            boolean valid = ramFile.size() > 0;
            log("RP procesare fisier " + type + ": " + ramFile.size() + " octeti" + (valid ? ", acceptat" : ", respins"));
            ramFile = null;
            return fields(valid ? 0 : -2, valid ? 0 : 1);
        }
        case "CP":
            // Each page is 64 zero bytes whatever page is asked for, so no real fiscal memory
            // content is ever returned.
            return new byte[64];
        default:
            log(cmd + " comanda necunoscuta: " + text);
            return refuse(cmd, "comanda necunoscuta");
        }
    }

    byte[] sale(String cmd, String[] f) {
        if (transaction != 1)
            return refuse(cmd, "vanzare refuzata: niciun bon fiscal deschis");
        boolean pack = cmd.equals("VD");
        int g = vatIndex(f[2]);
        if (g < 0)
            return invalid(cmd, "vanzare refuzata: cota TVA " + f[2]);
        double price = number(pack ? f[6] : f[5]);
        double quantity = number(pack ? f[4] : f[3]);
        double base = pack ? round(price * quantity / number(f[3])) : round(price * quantity);
        double adjustment = 0;
        int next = pack ? 7 : 6;
        String adjText = "";
        if (f.length > next + 1 && (f[next].equals("ADJV") || f[next].equals("ADJP"))) {
            double value = number(f[next + 1]);
            adjustment = f[next].equals("ADJP") ? round(base * value / 100) : round(value * quantity);
            adjText = "  " + (adjustment < 0 ? "reducere " : "majorare ") + money(Math.abs(adjustment));
            next += 2;
        }
        String taxText = "";
        if (f.length > next + 2 && f[next].equals("TS")) {
            double tax = number(f[next + 2]);
            receiptSpecialTax += tax;
            taxText = "  taxa " + f[next + 1] + " " + money(tax);
        }
        double line = round(base + adjustment);
        receiptGross[g] += line;
        receiptTotal = round(receiptTotal + line);
        addAdjustment(adjustment);
        receiptObjects++;
        log(cmd + " " + f[1] + "  " + (pack ? f[4] + " din " + f[3] : f[3]) + " " + (pack ? f[5] : f[4]) + " x " + money(price) + " = "
                + money(base) + " " + f[2] + adjText + taxText + "  subtotal " + money(receiptTotal));
        return ok();
    }

    byte[] exchange(String[] f) {
        if (transaction != 1)
            return refuse("XZ", "schimb valutar refuzat: niciun bon fiscal deschis");
        boolean sale = f[1].equals("1");
        double amount = number(f[2]), rate = number(f[4]), feePercent = number(f[5]);
        int multiplier = Math.max(1, (int) number(f[6]));
        double lei = round(amount * rate / multiplier), fee = round(lei * feePercent / 100);
        exchangeReceipts++;
        receiptExchange = true;
        if (sale) {
            exchangeSalesCount++;
            exchangeSalesNoFee += lei;
            exchangeSalesWithFee += lei + fee;
            exchangeFeeSales += fee;
        } else {
            exchangeBuysCount++;
            exchangeBuysNoFee += lei;
            exchangeBuysWithFee += lei - fee;
            exchangeFeeBuys += fee;
        }
        double total = sale ? lei + fee : fee;
        receiptGross[0] += total;
        receiptTotal = round(receiptTotal + total);
        receiptObjects++;
        log("XZ " + (sale ? "VANZARE" : "CUMPARARE") + " valuta " + money(amount) + " " + f[3] + " x curs " + f[4] + " / " + multiplier + " = "
                + money(lei) + " lei, comision " + f[5] + "% = " + money(fee));
        return ok();
    }

    void zReport() throws Exception {
        ZData z = new ZData();
        z.number = ++lastZ;
        z.receipts = dayReceipts;
        z.gross = dayGross.clone();
        for (int i = 0; i < z.gross.length; i++)
            z.vat[i] = vatOf(i, z.gross[i]);
        z.specialTax = daySpecialTax;
        z.discount = dayDiscount;
        z.surcharge = daySurcharge;
        z.sales = daySales();
        z.exchangeFee = exchangeFeeSales + exchangeFeeBuys;
        z.exchangeSales = exchangeSalesNoFee;
        z.exchangeBuys = exchangeBuysNoFee;
        z.date = now();
        zReports.add(z);
        busyReplies = 1;
        printDayReport("RAPORT Z nr. " + z.number);
        z.hash = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest(journal.toString().getBytes(StandardCharsets.UTF_8)));
        journal.setLength(0);
        dayOpen = false;
        dayStart = null;
        dayReceipts = dayCanceled = 0;
        Arrays.fill(dayGross, 0);
        Arrays.fill(dayPay, 0);
        daySpecialTax = dayDiscount = daySurcharge = initialCash = inCash = outCash = 0;
        exchangeReceipts = exchangeSalesCount = exchangeBuysCount = 0;
        exchangeSalesWithFee = exchangeSalesNoFee = exchangeBuysWithFee = exchangeBuysNoFee = exchangeFeeSales = exchangeFeeBuys = 0;
    }

    void printDayReport(String title) {
        StringBuilder vat = new StringBuilder();
        for (int i = 0; i < dayGross.length; i++)
            if (dayGross[i] != 0)
                vat.append(" TVA ").append(VAT_LETTERS[i]).append(" ").append(rate(i)).append("%: ").append(money(dayGross[i]));
        log((title.startsWith("RAPORT X") ? "XR " : "ZR ") + title + ": bonuri " + dayReceipts + ", anulate " + dayCanceled + ", total vanzari "
                + money(daySales()) + vat + ", numerar in sertar " + money(cashInDrawer()));
    }

    byte[] generateXml(String[] f) {
        List<ZData> selected = new ArrayList<>();
        if (f[1].equals("NUMARZ")) {
            for (int n = (int) number(f[2]); n <= (int) number(f[3]); n++)
                if (findZ(n) != null)
                    selected.add(findZ(n));
        } else if (f[1].equals("DATA")) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("HHmmssddMMyy");
                Date from = df.parse(f[2]), to = df.parse(f[3]);
                for (ZData z : zReports)
                    if (!z.date.before(from) && !z.date.after(to))
                        selected.add(z);
            } catch (Exception ex) {
                return invalid("SX", "interval de date gresit");
            }
        }
        if (selected.isEmpty())
            return fail("SX", "niciun raport Z in interval");
        for (ZData z : selected) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RaportZ nui=\"" + factoryId + "\" numar=\"" + z.number
                    + "\" data=\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(z.date) + "\" cif=\"" + cui + "\">\n  <Bonuri>" + z.receipts
                    + "</Bonuri>\n");
            for (int i = 0; i < VAT_LETTERS.length; i++)
                xml.append("  <Cota litera=\"" + VAT_LETTERS[i] + "\" procent=\"" + rate(i) + "\" total=\"" + money(z.gross[i]) + "\" tva=\""
                        + money(z.vat[i]) + "\"/>\n");
            xml.append("  <TotalVanzari>" + money(z.sales) + "</TotalVanzari>\n</RaportZ>\n");
            // The files get a .p7s name, but their content is the plain XML bytes with no PKCS#7
            // signature around them; the A4203 and A4201 names hold identical content.
            byte[] content = xml.toString().getBytes(StandardCharsets.UTF_8);
            externalFiles.put("A4203_" + z.number + ".p7s", content);
            externalFiles.put("A4201_" + z.number + ".p7s", content);
        }
        externalFiles.put("A4200.p7s", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Aparat nui=\"" + factoryId + "\" cif=\"" + cui + "\" denumire=\""
                + companyName + "\"/>\n").getBytes(StandardCharsets.UTF_8));
        log("SX RAPOARTE XML generate pe card: " + selected.size() + " rapoarte Z (" + selected.get(0).number + " - "
                + selected.get(selected.size() - 1).number + ")");
        return ok();
    }

    // ------------------------------------------------------------------ helpers

    void openDay() {
        if (!dayOpen) {
            dayOpen = true;
            dayStart = now();
        }
    }

    void addAdjustment(double amount) {
        if (amount < 0)
            receiptDiscount -= amount;
        else
            receiptSurcharge += amount;
    }

    String zRange(String[] f) {
        int count = 0;
        for (ZData z : zReports)
            if (f[1].equals("NUMARZ") ? z.number >= number(f[3]) && z.number <= number(f[4])
                    : !z.date.before(parseDate(f[3])) && !z.date.after(parseDate(f[4])))
                count++;
        return count + " rapoarte Z in memoria fiscala";
    }

    ZData findZ(int number) {
        for (ZData z : zReports)
            if (z.number == number)
                return z;
        return null;
    }

    double daySales() {
        return Arrays.stream(dayGross).sum();
    }

    double cashInDrawer() {
        return round(initialCash + inCash - outCash + dayPay[0]);
    }

    String rate(int group) {
        return group < EXEMPT ? vatRates[group] : "0,00";
    }

    double vatOf(int group, double gross) {
        double rate = number(rate(group));
        return round(gross * rate / (100 + rate));
    }

    int vatIndex(String letter) {
        return Arrays.asList(VAT_LETTERS).indexOf(letter);
    }

    Date now() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    static String dateText(Date date) {
        return new SimpleDateFormat("HHmmssddMMyy").format(date);
    }

    static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("HHmmssddMMyy").parse(text);
        } catch (Exception ex) {
            return new Date(0);
        }
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (Exception ex) {
            return 0;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value).replace('.', ',');
    }

    static String field(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    static Object[] join(int count, String[] values) {
        Object[] r = new Object[values.length + 1];
        r[0] = count;
        System.arraycopy(values, 0, r, 1, values.length);
        return r;
    }

    static byte[] fields(Object... values) {
        StringBuilder sb = new StringBuilder("|");
        for (Object v : values)
            sb.append(v).append('|');
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] ok() {
        return new byte[0];
    }

    byte[] refuse(String cmd, String why) {
        errorBits = ILLEGAL_OPERATION;
        log(cmd + " EROARE: " + why);
        return ok();
    }

    byte[] invalid(String cmd, String why) {
        errorBits = INVALID_PARAMETERS;
        log(cmd + " EROARE: " + why);
        return ok();
    }

    byte[] fail(String cmd, String why) {
        errorBits = EXECUTION_ERROR;
        log(cmd + " EROARE: " + why);
        return ok();
    }
}
