-- Stands in for the vehicle logger that writes BT_CAN/btcan.db: its two tables as the app reads them,
-- with three sample trips of one seclog row a second (TIMESTAMP in ms ticks) and an odolog row every 20 s.
-- Trips of more than 180 rows are listed: the first (240 rows) and the last (200); the middle one (60) is not.
CREATE TABLE seclog (TIMESTAMP INTEGER, GPS_LAT TEXT, GPS_LON TEXT, B_VOLT INTEGER, B_AMP INTEGER);
CREATE TABLE odolog (TIME INTEGER, TIMESTAMP INTEGER, GPS_LAT TEXT, GPS_LON TEXT, GPS_SPEED INTEGER);
WITH RECURSIVE
  trip(start, rows, lat, lon) AS (VALUES (1760000000000, 240, 48.8566, 2.3522),
                                         (1760003600000, 60, 48.9, 2.4),
                                         (1760007200000, 200, 45.764, 4.8357)),
  n(start, rows, lat, lon, i) AS (SELECT *, 0 FROM trip UNION ALL SELECT start, rows, lat, lon, i + 1 FROM n WHERE i + 1 < rows)
INSERT INTO seclog
SELECT start + i * 1000,
       CASE WHEN i % 40 = 5 THEN 'Nowhere' ELSE round(lat + i * 0.0003, 6) END,
       CASE WHEN i % 40 = 5 THEN 'Nowhere' ELSE round(lon + i * 0.0002, 6) END,
       380,
       CASE WHEN i % 3 = 0 THEN -(i % 30) * 10 ELSE (i % 20) * 10 END
FROM n ORDER BY 1;
INSERT INTO odolog
SELECT TIMESTAMP, TIMESTAMP, GPS_LAT, GPS_LON, 30 + (TIMESTAMP / 1000) % 50 FROM seclog
WHERE (TIMESTAMP / 1000) % 20 = 0 AND GPS_LAT <> 'Nowhere';
