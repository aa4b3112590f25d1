-- The tables and the view that the app reads (T-SQL; GO ends a batch).
create table spfl (bm varchar(20) primary key);
create table dwzl (bm varchar(20) primary key);
create table ckzl (bm varchar(20) primary key, mc nvarchar(50));
-- Goods; pic is the picture as hex text.
create table spzl (bm varchar(20) primary key, mc nvarchar(50), mc1 nvarchar(50), gg nvarchar(50),
    cd nvarchar(50), dw1 nvarchar(10), flbm varchar(20), lsj decimal(18, 4), lsjz decimal(18, 4),
    lsjd decimal(18, 4), xsj1 decimal(18, 4), xsj2 decimal(18, 4), xsj3 decimal(18, 4),
    bz nvarchar(200), pic varchar(max));
-- Stock: goods bm, unit dw, warehouse ck, prices dj and dj1, batch pc, quantity sl1 and its dates.
create table kc (id int identity primary key, bm varchar(20), dw varchar(20), ck varchar(20),
    dj decimal(18, 4), dj1 decimal(18, 4), pc nvarchar(30), sl1 decimal(18, 4), scrq date, sxrq date);
-- Customers, their categories and salesmen; xsj is the price kind, "1" to "7".
create table khfl (bm varchar(20) primary key, mc nvarchar(50));
create table ywy (bm varchar(20) primary key, mc nvarchar(50));
create table khzl (bm varchar(20) primary key, mc nvarchar(50), flbm varchar(20), ywybm varchar(20),
    xsj varchar(2), zk decimal(18, 4), xye decimal(18, 4), lxr nvarchar(20), zw nvarchar(20),
    dz nvarchar(100), gj nvarchar(20), cs nvarchar(20), yb varchar(10), dh varchar(30), cz varchar(30),
    khh nvarchar(50), yhzh varchar(40), nsh varchar(30), wz varchar(100), dzyx varchar(100),
    zdy1 nvarchar(50), zdy2 nvarchar(50), zdy3 nvarchar(50), bz nvarchar(200));
GO
create view khzl_view as
select khzl.bm, khzl.mc, khfl.mc as flmc, ywy.mc as ywymc, khzl.xsj, khzl.zk, khzl.xye, khzl.lxr,
    khzl.zw, khzl.dz, khzl.gj, khzl.cs, khzl.yb, khzl.dh, khzl.cz, khzl.khh, khzl.yhzh, khzl.nsh,
    khzl.wz, khzl.dzyx, khzl.zdy1, khzl.zdy2, khzl.zdy3, khzl.bz
from khzl left join khfl on khzl.flbm = khfl.bm left join ywy on khzl.ywybm = ywy.bm;
