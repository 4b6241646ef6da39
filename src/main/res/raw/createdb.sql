CREATE TABLE IF NOT EXISTS t_image (
    gid TEXT PRIMARY KEY,
    title TEXT,
    img_url TEXT,
    from_url TEXT,
    status INTEGER DEFAULT 0,
    create_time TEXT
);
CREATE TABLE IF NOT EXISTS t_album (
    gid TEXT PRIMARY KEY,
    title TEXT,
    subTitle TEXT,
    pubDatetime TEXT,
    itemCount INTEGER,
    totalSize INTEGER,
    thumbImagePath TEXT,
    fromUrl TEXT,
    downloadUrl TEXT,
    createTime TEXT,
    status INTEGER
);
