-- Makes src/main/assets/hola.db, the dictionary of Main's Dictionary button:
--   sqlite3 src/main/assets/hola.db < src/main/sql/hola.sql
CREATE TABLE dict_eng_esp (eng TEXT NOT NULL, esp TEXT NOT NULL);
INSERT INTO dict_eng_esp (eng, esp) VALUES
  ('house', 'casa'),
  ('married', 'casado'),
  ('waterfall', 'cascada'),
  ('tree', 'árbol'),
  ('song', 'canción'),
  ('boy', 'niño'),
  ('girl', 'niña'),
  ('coffee', 'café'),
  ('lemon', 'limón'),
  ('mountain', 'montaña'),
  ('year', 'año'),
  ('mother', 'madre'),
  ('water', 'agua'),
  ('bread', 'pan'),
  ('window', 'ventana'),
  ('book', 'libro'),
  ('cat', 'gato'),
  ('dog', 'perro');
