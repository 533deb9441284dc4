CREATE TABLE albums (code TEXT, event_code TEXT, size TEXT, type INTEGER, music TEXT, orders TEXT, enabled INTEGER);
CREATE TABLE events (code TEXT, name TEXT, type INTEGER, login_required INTEGER);
CREATE TABLE album_musics (album_code TEXT, music_id INTEGER);
CREATE TABLE jvt_files (code TEXT, name TEXT, extension TEXT, size INTEGER, downloaded INTEGER);
CREATE TABLE jvt_file_connectors (code TEXT, jvt_file_code TEXT, tag TEXT);
