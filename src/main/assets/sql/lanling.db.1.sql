-- Schema version 1 of lanling.db (DatabaseHelper applies it on create), read from the ORMLite
-- entities it holds: app.user.model.KeyValueRecord (the logged-in user's key-value rows,
-- one row per uid and key).
CREATE TABLE IF NOT EXISTS `tb_user_kv` (
  `id` INTEGER PRIMARY KEY AUTOINCREMENT,
  `k` VARCHAR,
  `uid` VARCHAR,
  `v` VARCHAR,
  UNIQUE (`k`, `uid`)
);
