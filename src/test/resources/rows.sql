-- The tests' rows: 17 stock rows of 17 goods, 12 of them named Dr'Cold, the first with a picture; two customers, the second with no price kind.
insert into spfl values ('F');
insert into dwzl values ('D');
insert into ckzl values ('C', N'总仓');
insert into spzl (bm, mc, gg, cd, flbm, pic)
select concat('S', x), concat(case when x <= 12 then 'Dr''Cold ' else 'Vit ' end, x), '10g', N'广州', 'F',
    case when x = 1 then '89504e470d0a1a0a0000000d49484452000000080000000808020000004b6d29dc000000114944415478da63b860608015310c2d0900da7b4c019679b5840000000049454e44ae426082' end
from system_range(1, 17);
insert into kc (bm, dw, ck, dj, dj1, pc, sl1, scrq, sxrq)
select concat('S', x), 'D', 'C', 12.5, 8.25, concat('P', x), x + 0.5, '2026-01-05', '2028-01-04'
from system_range(1, 17) order by x;
insert into khfl values ('F', N'药店');
insert into ywy values ('Y', N'王明');
insert into khzl (bm, mc, flbm, ywybm, xsj, zk, xye, dh) values ('K1', N'康宁大药房', 'F', 'Y', '2', 8.5, 3000, '13800138000');
insert into khzl (bm, mc, flbm, ywybm, xsj, zk, xye, dh) values ('K2', N'仁和药店', 'F', 'Y', NULL, 9, 500, '13900139000');
