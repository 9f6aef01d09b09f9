-- The read-only content database temple.db: build/android.sh runs it through Debian's sqlite3 into the asset
-- temple.db, which DbMigrator installs where DatabaseHelper opens it. Tables and columns are those the app's
-- queries read, spelt as they read them (SQLite hands back the declared spelling as the cursor's column name).
-- Ids are INTEGER, so that the code's quoted comparisons (godid='5') match. Names are Tamil in the Bamini font
-- encoding (drawn with assets/baamini.ttf); the history, route, festival and remedy columns are HTML that the
-- WebViews load, with the Bamini text in <font face="bamini">; " - " marks a missing phone, e-mail, route or
-- festival. Image columns name drawables (getIdentifier), templesecret.Image a file in assets/images/, and
-- Special_images.god_Image a picture of the downloaded archive (<name>.webp). No ORDER BY anywhere: screens pair
-- positions of different queries, so the rows are in the order the screens expect.

-- Version 1 is DatabaseHelper's version: SQLiteOpenHelper opens the copy as it is.
PRAGMA user_version = 1;

CREATE TABLE God_master (god_id INTEGER, god_Name TEXT, god_history TEXT, images TEXT, images1 TEXT);
CREATE TABLE district_master (District_id INTEGER, District TEXT, District_Detail TEXT, dist_imag TEXT, distimages TEXT);
CREATE TABLE Temple_master (templename TEXT, godid INTEGER, distid INTEGER, templehistory TEXT, Latitude REAL,
  Longitude REAL, howtoreach TEXT, festivals TEXT, templeaddress TEXT, templecontactnumber TEXT, emailid TEXT);
CREATE TABLE God_specialnames (sp_id INTEGER, god_Name TEXT, special_Name TEXT, spl_history TEXT);
CREATE TABLE Special_images (god_id INTEGER, god_Name TEXT, god_Image TEXT);
CREATE TABLE Parikaram_master (title_id INTEGER, title_name TEXT, Title_name2 TEXT, details TEXT);
CREATE TABLE Parikarathalangal_master (godid INTEGER, templename TEXT, parigaram TEXT);
CREATE TABLE templesecret (Title TEXT, Description TEXT, Image TEXT);

-- Gods (சிவன், பெருமாள், முருகன்), in the order of HistoryFragment's banner array (sivanweb, vishnuweb,
-- muruganweb): images is the round list icon, images1 the backdrop.
INSERT INTO God_master VALUES
 (1, 'rptd;', '<p><font face="bamini">rptd; tuyhW. ,J xU goikahd tuyhW.</font></p>', 'god_sivan_icon', 'sivanweb'),
 (2, 'ngUkhs;', '<p><font face="bamini">ngUkhs; tuyhW. ,J xU goikahd tuyhW.</font></p>', 'god_perumal_icon', 'vishnuweb'),
 (3, 'KUfd;', '<p><font face="bamini">KUfd; tuyhW. ,J xU goikahd tuyhW.</font></p>', 'god_murugan_icon', 'muruganweb');

-- Districts (சென்னை பகுதி1/2, மதுரை, தூத்துக்குடி பகுதி1/2, திருநெல்வேலி). Chennai and Thoothukudi are split into
-- two parts of one district (one id, one image): the lists show part 1 under the bare name and hide part 2, and
-- HistoryDetailFragment joins the details of both parts (LIKE 'nrd;id%', so no other name starts with those).
INSERT INTO district_master VALUES
 (1, 'nrd;id gFjp1', '<p><font face="bamini">nrd;id gFjp1: ,q;F goikahd Nfhtpy;fs; cs;sd.</font></p>', 'district_chennai', 'district_chennai_icon'),
 (1, 'nrd;id gFjp2', '<p><font face="bamini">nrd;id gFjp2: NgUe;J trjp cs;sJ.</font></p>', 'district_chennai', 'district_chennai_icon'),
 (2, 'kJiu', '<p><font face="bamini">kJiu: ,q;F jpUtpoh eilngWk;.</font></p>', 'district_madurai', 'district_madurai_icon'),
 (3, 'J}j;Jf;Fb gFjp1', '<p><font face="bamini">J}j;Jf;Fb gFjp1: ,q;F goikahd Nfhtpy;fs; cs;sd.</font></p>', 'district_thoothukudi', 'district_thoothukudi_icon'),
 (3, 'J}j;Jf;Fb gFjp2', '<p><font face="bamini">J}j;Jf;Fb gFjp2: NgUe;J trjp cs;sJ.</font></p>', 'district_thoothukudi', 'district_thoothukudi_icon'),
 (4, 'jpUney;Ntyp', '<p><font face="bamini">jpUney;Ntyp: ,q;F jpUtpoh eilngWk;.</font></p>', 'district_tirunelveli', 'district_tirunelveli_icon');

-- Temples: name, god, district, history, latitude, longitude, route, festivals, address, phone, e-mail.
-- Chennai has two Sivan temples (one with everything, one with nothing: " - "); phone and e-mail are each
-- missing somewhere else too.
INSERT INTO Temple_master VALUES
 ('fghyP];tuu; Nfhtpy;', 1, 1, '<p><font face="bamini">fghyP];tuu; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 13.0339, 80.2697,
  '<p><font face="bamini">kapyhg;g+u; NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">gq;Fdp jpUtpoh.</font></p>',
  'kapyhg;g+u;> nrd;id', '04424641670', 'kapali@temple.example'),
 ('kUe;jP];tuu; Nfhtpy;', 1, 1, '<p><font face="bamini">kUe;jP];tuu; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 12.9830, 80.2594,
  ' - ', ' - ', 'jpUthd;kpa+u;> nrd;id', ' - ', ' - '),
 ('ghu;j;jrhujp Nfhtpy;', 2, 1, '<p><font face="bamini">ghu;j;jrhujp Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 13.0540, 80.2766,
  '<p><font face="bamini">jpUty;ypf;Nfzp NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">itFe;j Vfhjrp.</font></p>',
  'jpUty;ypf;Nfzp> nrd;id', '04428442462', ' - '),
 ('tlgodp Mz;ltu; Nfhtpy;', 3, 1, '<p><font face="bamini">tlgodp Mz;ltu; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 13.0524, 80.2121,
  '<p><font face="bamini">tlgodp NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">ijg;g+rk;.</font></p>',
  'tlgodp> nrd;id', ' - ', 'vadapalani@temple.example'),
 ('kPdhl;rp Re;jNu];tuu; Nfhtpy;', 1, 2, '<p><font face="bamini">kPdhl;rp Re;jNu];tuu; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 9.9195, 78.1193,
  '<p><font face="bamini">kJiu NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">rpj;jpiu jpUtpoh.</font></p>',
  'kJiu', '04522344360', ' - '),
 ('$lyofu; Nfhtpy;', 2, 2, '<p><font face="bamini">$lyofu; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 9.9145, 78.1148,
  '<p><font face="bamini">kJiu NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">itFe;j Vfhjrp.</font></p>',
  'kJiu', '04522338542', 'koodal@temple.example'),
 ('jpUg;guq;Fd;wk; Nfhtpy;', 3, 2, '<p><font face="bamini">jpUg;guq;Fd;wk; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 9.8797, 78.0727,
  '<p><font face="bamini">jpUg;guq;Fd;wk; NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">ijg;g+rk;.</font></p>',
  'jpUg;guq;Fd;wk;> kJiu', '04522482248', 'parankundram@temple.example'),
 ('jpUr;nre;J}u; Nfhtpy;', 3, 3, '<p><font face="bamini">jpUr;nre;J}u; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 8.4961, 78.1253,
  '<p><font face="bamini">jpUr;nre;J}u; NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">fe;jr\;b.</font></p>',
  'jpUr;nre;J}u;> J}j;Jf;Fb', '04639242221', 'tiruchendur@temple.example'),
 ('fapyhrehju; Nfhtpy;', 1, 3, '<p><font face="bamini">fapyhrehju; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 8.7642, 78.1348,
  ' - ', '<p><font face="bamini">rpj;jpiu jpUtpoh.</font></p>', 'J}j;Jf;Fb', ' - ', 'kailasa@temple.example'),
 ('ney;iyag;gu; Nfhtpy;', 1, 4, '<p><font face="bamini">ney;iyag;gu; Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 8.7287, 77.6844,
  '<p><font face="bamini">jpUney;Ntyp NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">Mdpj; jpUtpoh.</font></p>',
  'jpUney;Ntyp', '04622339910', 'nellaiappar@temple.example'),
 ('jpUf;FWq;Fb Nfhtpy;', 2, 4, '<p><font face="bamini">jpUf;FWq;Fb Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 8.4357, 77.5678,
  '<p><font face="bamini">jpUf;FWq;Fb NgUe;J trjp cs;sJ.</font></p>', ' - ', 'jpUf;FWq;Fb> jpUney;Ntyp', '04635265244', ' - '),
 ('Mo;thu;jpUefup Nfhtpy;', 2, 3, '<p><font face="bamini">Mo;thu;jpUefup Nfhtpy;: ,J xU goikahd Nfhtpy;.</font></p>', 8.6076, 77.9401,
  '<p><font face="bamini">Mo;thu;jpUefup NgUe;J trjp cs;sJ.</font></p>', '<p><font face="bamini">itFe;j Vfhjrp.</font></p>',
  'Mo;thu;jpUefup> J}j;Jf;Fb', '04639273607', 'azhwar@temple.example');

-- Special names of Sivan and Murugan; Perumal has none (Godsswipe hides the button for him).
INSERT INTO God_specialnames VALUES
 (1, 'rptd;', 'eluh[h', '<p><font face="bamini">eluh[h: rptdpd; rpwg;G ngau;.</font></p>'),
 (2, 'rptd;', 'rq;fuu;', '<p><font face="bamini">rq;fuu;: rptdpd; rpwg;G ngau;.</font></p>'),
 (3, 'rptd;', 'kNfrd;', '<p><font face="bamini">kNfrd;: rptdpd; rpwg;G ngau;.</font></p>'),
 (4, 'KUfd;', 'fhu;j;jpNfad;', '<p><font face="bamini">fhu;j;jpNfad;: KUfdpd; rpwg;G ngau;.</font></p>'),
 (5, 'KUfd;', 'Rg;gpukzpad;', '<p><font face="bamini">Rg;gpukzpad;: KUfdpd; rpwg;G ngau;.</font></p>');

-- Pictures of the special-images pager: names of the .webp files in the downloaded archive.
INSERT INTO Special_images VALUES
 (1, 'rptd;', 'siva_1'),
 (1, 'rptd;', 'siva_2'),
 (2, 'ngUkhs;', 'perumal_1'),
 (2, 'ngUkhs;', 'perumal_2'),
 (3, 'KUfd;', 'murugan_1'),
 (3, 'KUfd;', 'murugan_2');

-- Remedies (திருமணத் தடை, குழந்தை பாக்கியம், கல்வி), each title with several entries (விரதம், தீபம், அர்ச்சனை, தானம்).
INSERT INTO Parikaram_master VALUES
 (1, 'jpUkzj; jil', 'tpujk;', '<p><font face="bamini">jpUkzj; jil: tpujk; ,Ue;J tzq;fyhk;.</font></p>'),
 (1, 'jpUkzj; jil', 'jPgk;', '<p><font face="bamini">jpUkzj; jil: jPgk; Vw;wp tzq;fyhk;.</font></p>'),
 (1, 'jpUkzj; jil', 'mu;r;rid', '<p><font face="bamini">jpUkzj; jil: mu;r;rid nra;J tzq;fyhk;.</font></p>'),
 (2, 'Foe;ij ghf;fpak;', 'tpujk;', '<p><font face="bamini">Foe;ij ghf;fpak;: tpujk; ,Ue;J tzq;fyhk;.</font></p>'),
 (2, 'Foe;ij ghf;fpak;', 'jhdk;', '<p><font face="bamini">Foe;ij ghf;fpak;: jhdk; nra;J tzq;fyhk;.</font></p>'),
 (3, 'fy;tp', 'jPgk;', '<p><font face="bamini">fy;tp: jPgk; Vw;wp tzq;fyhk;.</font></p>'),
 (3, 'fy;tp', 'mu;r;rid', '<p><font face="bamini">fy;tp: mu;r;rid nra;J tzq;fyhk;.</font></p>');

-- Remedy temples of Sivan and Murugan: each is a Temple_master temple of the same god (the screens look up its
-- location, contacts, route and festivals by god and name).
INSERT INTO Parikarathalangal_master VALUES
 (1, 'fghyP];tuu; Nfhtpy;', '<p><font face="bamini">fghyP];tuu; Nfhtpy;: jpUkzj; jil ePq;f tzq;fyhk;.</font></p>'),
 (1, 'kPdhl;rp Re;jNu];tuu; Nfhtpy;', '<p><font face="bamini">kPdhl;rp Re;jNu];tuu; Nfhtpy;: Foe;ij ghf;fpak; ngw tzq;fyhk;.</font></p>'),
 (1, 'ney;iyag;gu; Nfhtpy;', '<p><font face="bamini">ney;iyag;gu; Nfhtpy;: fy;tp ngw tzq;fyhk;.</font></p>'),
 (3, 'tlgodp Mz;ltu; Nfhtpy;', '<p><font face="bamini">tlgodp Mz;ltu; Nfhtpy;: jpUkzj; jil ePq;f tzq;fyhk;.</font></p>'),
 (3, 'jpUg;guq;Fd;wk; Nfhtpy;', '<p><font face="bamini">jpUg;guq;Fd;wk; Nfhtpy;: Foe;ij ghf;fpak; ngw tzq;fyhk;.</font></p>'),
 (3, 'jpUr;nre;J}u; Nfhtpy;', '<p><font face="bamini">jpUr;nre;J}u; Nfhtpy;: fy;tp ngw tzq;fyhk;.</font></p>');

-- Temple secrets: the title is shown in a plain list row (Unicode), the description in a WebView under the
-- picture file:///android_asset/images/<Image>.
INSERT INTO templesecret VALUES
 ('கோபுர ரகசியம்', '<p><font face="bamini">NfhGu ufrpak;: ,J xU goikahd Nfhtpy;.</font></p>', 'ragasiyam_gopuram.png'),
 ('கருவறை ரகசியம்', '<p><font face="bamini">fUtiw ufrpak;: ,J xU goikahd Nfhtpy;.</font></p>', 'ragasiyam_karuvarai.png'),
 ('தீர்த்த ரகசியம்', '<p><font face="bamini">jPu;j;j ufrpak;: ,J xU goikahd Nfhtpy;.</font></p>', 'ragasiyam_theertham.png');
