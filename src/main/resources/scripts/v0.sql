CREATE TABLE IF NOT EXISTS Version (id INTEGER PRIMARY KEY AUTOINCREMENT, major INTEGER NOT NULL DEFAULT 0, minor INTEGER NOT NULL DEFAULT 0, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS VersionHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, app_version TEXT, db_old_version TEXT, db_new_version TEXT, message TEXT, insert_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Log (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, message TEXT, insert_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS LogTrace (id INTEGER PRIMARY KEY AUTOINCREMENT, insert_date TEXT, type TEXT, message TEXT);
_GO_
CREATE TABLE IF NOT EXISTS LogCommands (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, status INTEGER, insert_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Settings (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, value TEXT, enabled BOOLEAN NOT NULL DEFAULT 1, description TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Users (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, password TEXT, admin BOOLEAN NOT NULL DEFAULT 0, hidden BOOLEAN NOT NULL DEFAULT 0, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS UsersRights (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, right_id INTEGER NOT NULL, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Receipts (id INTEGER PRIMARY KEY AUTOINCREMENT, receipt_no INTEGER, total_value REAL, total_paid REAL, total_remainder REAL, paid_cash REAL, paid_card REAL, paid_credit REAL, paid_cec REAL, printed BOOLEAN NOT NULL DEFAULT 0, insert_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptLines (receipt_id INTEGER NOT NULL, line_no INTEGER, line TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptDescription (receipt_id INTEGER NOT NULL, line TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptItems (receipt_id INTEGER NOT NULL, position INTEGER, description TEXT, price REAL, quantity REAL, vat_type TEXT, price_adjust_percent REAL, price_adjust_value REAL, tax_name TEXT, tax_price REAL, pack_size REAL, cui TEXT, um TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptPriceAdjust (receipt_id INTEGER NOT NULL, type TEXT, value REAL, vat_type TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptPayments (receipt_id INTEGER NOT NULL, type TEXT, value REAL);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptBarcode (receipt_id INTEGER NOT NULL, text TEXT, height INTEGER, print_text BOOLEAN);
_GO_
CREATE TABLE IF NOT EXISTS NonFiscalReceipts (id INTEGER PRIMARY KEY AUTOINCREMENT, receipt_no INTEGER, printed BOOLEAN NOT NULL DEFAULT 0, insert_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS NonFiscalReceiptItems (non_fiscal_receipt_id INTEGER NOT NULL, item_no INTEGER, item_content TEXT);
_GO_
CREATE TABLE IF NOT EXISTS NonFiscalReceiptBarcode (non_fiscal_receipt_id INTEGER NOT NULL, text TEXT, height INTEGER, print_text BOOLEAN);
_GO_
CREATE TABLE IF NOT EXISTS Products (id INTEGER PRIMARY KEY AUTOINCREMENT, code INTEGER, description TEXT, vat_type TEXT, total_price REAL, special_tax_name TEXT, special_tax_value REAL, um TEXT, barcode INTEGER, deleted BOOLEAN NOT NULL DEFAULT 0, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ZReport (id INTEGER PRIMARY KEY AUTOINCREMENT, printer_nui TEXT, z_no INTEGER, fiscal_receipts_no INTEGER, canceled_fiscal_receipts INTEGER, total_vat_a REAL, total_vat_b REAL, total_vat_c REAL, total_vat_d REAL, total_vat_e REAL, total_vat_f REAL, total_vat_g REAL, total_vat_h REAL, total_vat_value_a REAL, total_vat_value_b REAL, total_vat_value_c REAL, total_vat_value_d REAL, total_vat_value_e REAL, total_vat_value_f REAL, total_vat_value_g REAL, total_vat_value_h REAL, tax_free_total REAL, special_tax_total REAL, surcharge_total REAL, discount_total REAL, storno_total REAL, initial_cash_amount REAL, in_cash_amount REAL, out_cash_amount REAL, available_cash_amount REAL, cash_total REAL, card_total REAL, credit_total REAL, voucher_total REAL, total_daily_sales REAL, total_vat REAL, date TEXT, is_valid BOOLEAN NOT NULL DEFAULT 1, export_status INTEGER NOT NULL DEFAULT 0, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Currencies (id INTEGER PRIMARY KEY AUTOINCREMENT, symbol TEXT NOT NULL, description TEXT, is_national_currency BOOLEAN NOT NULL DEFAULT 0, commission_sale REAL, commission_buy REAL, default_units_amount REAL, deleted BOOLEAN NOT NULL DEFAULT 0, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS CurrenciesRates (id INTEGER PRIMARY KEY AUTOINCREMENT, currency_id INTEGER NOT NULL, rate_buy REAL, rate_sell REAL, rate_datetime TEXT, national_currency_id INTEGER, national_bank_rate REAL, national_bank_rate_euro REAL, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Countries (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS Clients (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, surname TEXT, country_id INTEGER, id_type TEXT, id_series TEXT, id_no TEXT, id_cnp TEXT, is_resident BOOLEAN NOT NULL DEFAULT 0, insert_date TEXT, update_date TEXT);
_GO_
CREATE TABLE IF NOT EXISTS ReceiptsExchange (id INTEGER PRIMARY KEY AUTOINCREMENT, operation_type INTEGER, client_id INTEGER, exchanged_currency_id INTEGER, national_currency_id INTEGER, exhange_rate REAL, commission_percent REAL, commission_value REAL, amount_exchanged_currency REAL, amount_national_currency REAL, seller_name TEXT, default_units_amount REAL, national_bank_rate REAL, national_bank_rate_euro REAL, insert_date TEXT, update_date TEXT);
_GO_
INSERT INTO Currencies (id, symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount, deleted, insert_date, update_date) VALUES (1, 'RON', 'Leu romanesc', 1, 0, 0, 1, 0, datetime('now', 'localtime'), datetime('now', 'localtime')), (2, 'EUR', 'Euro', 0, 0, 0, 1, 0, datetime('now', 'localtime'), datetime('now', 'localtime')), (3, 'USD', 'Dolar american', 0, 0, 0, 1, 0, datetime('now', 'localtime'), datetime('now', 'localtime'));
_GO_
INSERT INTO Countries (code, name, insert_date, update_date) SELECT column1, column2, datetime('now', 'localtime'), datetime('now', 'localtime') FROM (VALUES
('RO', 'Romania'), ('AD', 'Andorra'), ('AE', 'Emiratele Arabe Unite'), ('AF', 'Afganistan'),
('AG', 'Antigua si Barbuda'), ('AI', 'Anguilla'), ('AL', 'Albania'), ('AM', 'Armenia'), ('AO', 'Angola'),
('AQ', 'Antarctica'), ('AR', 'Argentina'), ('AS', 'Samoa Americana'), ('AT', 'Austria'), ('AU', 'Australia'),
('AW', 'Aruba'), ('AX', 'Insulele Aland'), ('AZ', 'Azerbaidjan'), ('BA', 'Bosnia si Hertegovina'),
('BB', 'Barbados'), ('BD', 'Bangladesh'), ('BE', 'Belgia'), ('BF', 'Burkina Faso'), ('BG', 'Bulgaria'),
('BH', 'Bahrain'), ('BI', 'Burundi'), ('BJ', 'Benin'), ('BL', 'Saint-Barthelemy'), ('BM', 'Bermuda'),
('BN', 'Brunei'), ('BO', 'Bolivia'), ('BQ', 'Insulele Caraibe Olandeze'), ('BR', 'Brazilia'),
('BS', 'Bahamas'), ('BT', 'Bhutan'), ('BV', 'Insula Bouvet'), ('BW', 'Botswana'), ('BY', 'Belarus'),
('BZ', 'Belize'), ('CA', 'Canada'), ('CC', 'Insulele Cocos'), ('CD', 'Republica Democrata Congo'),
('CF', 'Republica Centrafricana'), ('CG', 'Congo'), ('CH', 'Elvetia'), ('CI', 'Coasta de Fildes'),
('CK', 'Insulele Cook'), ('CL', 'Chile'), ('CM', 'Camerun'), ('CN', 'China'), ('CO', 'Columbia'),
('CR', 'Costa Rica'), ('CU', 'Cuba'), ('CV', 'Capul Verde'), ('CW', 'Curacao'), ('CX', 'Insula Christmas'),
('CY', 'Cipru'), ('CZ', 'Cehia'), ('DE', 'Germania'), ('DJ', 'Djibouti'), ('DK', 'Danemarca'),
('DM', 'Dominica'), ('DO', 'Republica Dominicana'), ('DZ', 'Algeria'), ('EC', 'Ecuador'), ('EE', 'Estonia'),
('EG', 'Egipt'), ('EH', 'Sahara Occidentala'), ('ER', 'Eritreea'), ('ES', 'Spania'), ('ET', 'Etiopia'),
('FI', 'Finlanda'), ('FJ', 'Fiji'), ('FK', 'Insulele Falkland'), ('FM', 'Micronezia'),
('FO', 'Insulele Feroe'), ('FR', 'Franta'), ('GA', 'Gabon'), ('GB', 'Marea Britanie'), ('GD', 'Grenada'),
('GE', 'Georgia'), ('GF', 'Guyana Franceza'), ('GG', 'Guernsey'), ('GH', 'Ghana'), ('GI', 'Gibraltar'),
('GL', 'Groenlanda'), ('GM', 'Gambia'), ('GN', 'Guineea'), ('GP', 'Guadelupa'), ('GQ', 'Guineea Ecuatoriala'),
('GR', 'Grecia'), ('GS', 'Georgia de Sud si Insulele Sandwich de Sud'), ('GT', 'Guatemala'), ('GU', 'Guam'),
('GW', 'Guineea-Bissau'), ('GY', 'Guyana'), ('HK', 'Hong Kong'), ('HM', 'Insula Heard si Insulele McDonald'),
('HN', 'Honduras'), ('HR', 'Croatia'), ('HT', 'Haiti'), ('HU', 'Ungaria'), ('ID', 'Indonezia'),
('IE', 'Irlanda'), ('IL', 'Israel'), ('IM', 'Insula Man'), ('IN', 'India'),
('IO', 'Teritoriul Britanic din Oceanul Indian'), ('IQ', 'Irak'), ('IR', 'Iran'), ('IS', 'Islanda'),
('IT', 'Italia'), ('JE', 'Jersey'), ('JM', 'Jamaica'), ('JO', 'Iordania'), ('JP', 'Japonia'), ('KE', 'Kenya'),
('KG', 'Kirghizstan'), ('KH', 'Cambodgia'), ('KI', 'Kiribati'), ('KM', 'Comore'),
('KN', 'Saint Kitts si Nevis'), ('KP', 'Coreea de Nord'), ('KR', 'Coreea de Sud'), ('KW', 'Kuweit'),
('KY', 'Insulele Cayman'), ('KZ', 'Kazahstan'), ('LA', 'Laos'), ('LB', 'Liban'), ('LC', 'Sfanta Lucia'),
('LI', 'Liechtenstein'), ('LK', 'Sri Lanka'), ('LR', 'Liberia'), ('LS', 'Lesotho'), ('LT', 'Lituania'),
('LU', 'Luxemburg'), ('LV', 'Letonia'), ('LY', 'Libia'), ('MA', 'Maroc'), ('MC', 'Monaco'), ('MD', 'Moldova'),
('ME', 'Muntenegru'), ('MF', 'Sfantul Martin'), ('MG', 'Madagascar'), ('MH', 'Insulele Marshall'),
('MK', 'Macedonia de Nord'), ('ML', 'Mali'), ('MM', 'Myanmar'), ('MN', 'Mongolia'), ('MO', 'Macao'),
('MP', 'Insulele Mariane de Nord'), ('MQ', 'Martinica'), ('MR', 'Mauritania'), ('MS', 'Montserrat'),
('MT', 'Malta'), ('MU', 'Mauritius'), ('MV', 'Maldive'), ('MW', 'Malawi'), ('MX', 'Mexic'), ('MY', 'Malaysia'),
('MZ', 'Mozambic'), ('NA', 'Namibia'), ('NC', 'Noua Caledonie'), ('NE', 'Niger'), ('NF', 'Insula Norfolk'),
('NG', 'Nigeria'), ('NI', 'Nicaragua'), ('NL', 'Tarile de Jos'), ('NO', 'Norvegia'), ('NP', 'Nepal'),
('NR', 'Nauru'), ('NU', 'Niue'), ('NZ', 'Noua Zeelanda'), ('OM', 'Oman'), ('PA', 'Panama'), ('PE', 'Peru'),
('PF', 'Polinezia Franceza'), ('PG', 'Papua-Noua Guinee'), ('PH', 'Filipine'), ('PK', 'Pakistan'),
('PL', 'Polonia'), ('PM', 'Saint-Pierre si Miquelon'), ('PN', 'Insulele Pitcairn'), ('PR', 'Puerto Rico'),
('PS', 'Teritoriile Palestiniene'), ('PT', 'Portugalia'), ('PW', 'Palau'), ('PY', 'Paraguay'), ('QA', 'Qatar'),
('RE', 'Reunion'), ('RS', 'Serbia'), ('RU', 'Rusia'), ('RW', 'Rwanda'), ('SA', 'Arabia Saudita'),
('SB', 'Insulele Solomon'), ('SC', 'Seychelles'), ('SD', 'Sudan'), ('SE', 'Suedia'), ('SG', 'Singapore'),
('SH', 'Sfanta Elena'), ('SI', 'Slovenia'), ('SJ', 'Svalbard si Jan Mayen'), ('SK', 'Slovacia'),
('SL', 'Sierra Leone'), ('SM', 'San Marino'), ('SN', 'Senegal'), ('SO', 'Somalia'), ('SR', 'Suriname'),
('SS', 'Sudanul de Sud'), ('ST', 'Sao Tome si Principe'), ('SV', 'El Salvador'), ('SX', 'Sint-Maarten'),
('SY', 'Siria'), ('SZ', 'Eswatini'), ('TC', 'Insulele Turks si Caicos'), ('TD', 'Ciad'),
('TF', 'Teritoriile Australe si Antarctice Franceze'), ('TG', 'Togo'), ('TH', 'Thailanda'),
('TJ', 'Tadjikistan'), ('TK', 'Tokelau'), ('TL', 'Timor-Leste'), ('TM', 'Turkmenistan'), ('TN', 'Tunisia'),
('TO', 'Tonga'), ('TR', 'Turcia'), ('TT', 'Trinidad si Tobago'), ('TV', 'Tuvalu'), ('TW', 'Taiwan'),
('TZ', 'Tanzania'), ('UA', 'Ucraina'), ('UG', 'Uganda'), ('UM', 'Insulele Indepartate ale S.U.A.'),
('US', 'Statele Unite ale Americii'), ('UY', 'Uruguay'), ('UZ', 'Uzbekistan'),
('VA', 'Statul Cetatii Vaticanului'), ('VC', 'Saint Vincent si Grenadinele'), ('VE', 'Venezuela'),
('VG', 'Insulele Virgine Britanice'), ('VI', 'Insulele Virgine Americane'), ('VN', 'Vietnam'),
('VU', 'Vanuatu'), ('WF', 'Wallis si Futuna'), ('WS', 'Samoa'), ('YE', 'Yemen'), ('YT', 'Mayotte'),
('ZA', 'Africa de Sud'), ('ZM', 'Zambia'), ('ZW', 'Zimbabwe'));
