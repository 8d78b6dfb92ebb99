-- Makes src/main/assets/adv_dict.db, the advanced dictionary of MainMore:
--   sqlite3 src/main/assets/adv_dict.db < src/main/sql/adv_dict.sql
CREATE TABLE dict (en TEXT NOT NULL, es TEXT NOT NULL);
INSERT INTO dict (en, es) VALUES
  ('bed', 'cama'),
  ('shirt', 'camisa'),
  ('road', 'camino'),
  ('heart', 'corazón'),
  ('station', 'estación'),
  ('room', 'habitación'),
  ('lion', 'león'),
  ('music', 'música'),
  ('pencil', 'lápiz'),
  ('bottle', 'botella'),
  ('island', 'isla'),
  ('train', 'tren'),
  ('bridge', 'puente'),
  ('key', 'llave'),
  ('street', 'calle'),
  ('friend', 'amigo'),
  ('city', 'ciudad');
