-- hdlm.db: schema and game data. Applied once by org.evdevel.hdlm.utils.Dao.initDatabase() when hdlm.db does not exist.
-- The server reads every value as a string (BaseService), so columns read as numbers are NOT NULL with a default.

-- ---------------------------------------------------------------- player tables (server)
CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, loginname TEXT NOT NULL UNIQUE, password TEXT NOT NULL,
  nickname TEXT NOT NULL DEFAULT '', profession INTEGER NOT NULL DEFAULT 0, lev INTEGER NOT NULL DEFAULT 1,
  exp INTEGER NOT NULL DEFAULT 0, progress INTEGER NOT NULL DEFAULT 101, zhanli INTEGER NOT NULL DEFAULT 0,
  hcoin INTEGER NOT NULL DEFAULT 0, mcoin INTEGER NOT NULL DEFAULT 0, tili INTEGER NOT NULL DEFAULT 300,
  last_gettili INTEGER NOT NULL DEFAULT 0, last_update INTEGER NOT NULL DEFAULT 0, last INTEGER,
  lasts INTEGER NOT NULL DEFAULT 0, win INTEGER NOT NULL DEFAULT 0, lose INTEGER NOT NULL DEFAULT 0,
  jjc INTEGER NOT NULL DEFAULT 0, jjc_count INTEGER NOT NULL DEFAULT 0, saodangCount INTEGER NOT NULL DEFAULT 0,
  saodangTime INTEGER NOT NULL DEFAULT 0, pata INTEGER NOT NULL DEFAULT 0, pata_record INTEGER NOT NULL DEFAULT 0,
  isteach INTEGER NOT NULL DEFAULT -1, huizhang_0 INTEGER NOT NULL DEFAULT 0, huizhang_1 INTEGER NOT NULL DEFAULT 0,
  huizhang_2 INTEGER NOT NULL DEFAULT 0, huizhang_3 INTEGER NOT NULL DEFAULT 0, xiaofei INTEGER NOT NULL DEFAULT 0);

CREATE TABLE user_cards (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, card_id INTEGER NOT NULL,
  card_quality INTEGER NOT NULL DEFAULT 0, card_star INTEGER NOT NULL DEFAULT 0, card_position INTEGER NOT NULL DEFAULT 0,
  card_exp INTEGER NOT NULL DEFAULT 0, card_level INTEGER NOT NULL DEFAULT 1, card_skill INTEGER NOT NULL DEFAULT -1,
  card_skill_lev INTEGER NOT NULL DEFAULT 0, card_zhanli INTEGER NOT NULL DEFAULT 0);

CREATE TABLE daily_process (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL UNIQUE,
  m1 INTEGER NOT NULL DEFAULT 0, m2 INTEGER NOT NULL DEFAULT 0, m3 INTEGER NOT NULL DEFAULT 0, m4 INTEGER NOT NULL DEFAULT 0,
  m5 INTEGER NOT NULL DEFAULT 0, m6 INTEGER NOT NULL DEFAULT 0, m7 INTEGER NOT NULL DEFAULT 0, m8 INTEGER NOT NULL DEFAULT 0,
  login INTEGER NOT NULL DEFAULT 0, m10 INTEGER NOT NULL DEFAULT 0, resets INTEGER NOT NULL DEFAULT 4,
  challenges INTEGER NOT NULL DEFAULT 3);

-- bag, email, friend, mission_complete: columns in this order (positional inserts)
CREATE TABLE bag (id INTEGER PRIMARY KEY AUTOINCREMENT, good_id INTEGER NOT NULL, count INTEGER NOT NULL DEFAULT 0,
  user_id INTEGER NOT NULL, type INTEGER NOT NULL DEFAULT 0);
CREATE TABLE email (id INTEGER PRIMARY KEY AUTOINCREMENT, "from" INTEGER NOT NULL, "to" INTEGER NOT NULL,
  title TEXT NOT NULL DEFAULT '', date TEXT NOT NULL DEFAULT '', content TEXT NOT NULL DEFAULT '');
CREATE TABLE friend (id INTEGER PRIMARY KEY AUTOINCREMENT, my_id INTEGER NOT NULL, your_id INTEGER NOT NULL);
CREATE TABLE mission_complete (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, mission_id INTEGER NOT NULL);

-- jingji is read with getBoolean: keep it 'true'/'false' whatever the update writes
CREATE TABLE huodong (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL UNIQUE,
  chongji INTEGER NOT NULL DEFAULT 0, jingji TEXT NOT NULL DEFAULT 'false', kpsj INTEGER NOT NULL DEFAULT 0,
  pata INTEGER NOT NULL DEFAULT 0, xslb INTEGER NOT NULL DEFAULT 0);
CREATE TRIGGER huodong_jingji_bool AFTER UPDATE OF jingji ON huodong WHEN NEW.jingji NOT IN ('true','false')
BEGIN UPDATE huodong SET jingji = CASE WHEN NEW.jingji = '0' THEN 'false' ELSE 'true' END WHERE id = NEW.id; END;

CREATE TABLE shouji_huodong (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL UNIQUE, lingqu INTEGER NOT NULL DEFAULT 0);

-- every new user gets its daily_process, huodong and shouji_huodong rows
CREATE TRIGGER user_init_rows AFTER INSERT ON user BEGIN
  INSERT OR IGNORE INTO daily_process(user_id) VALUES (NEW.id);
  INSERT OR IGNORE INTO huodong(user_id) VALUES (NEW.id);
  INSERT OR IGNORE INTO shouji_huodong(user_id) VALUES (NEW.id); END;

-- rows 1, 2, 3: the top three of arena, level and tower (user_id 0 = nobody yet); a CASE without ELSE writes 0
CREATE TABLE jjc_huodong (id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,
  lingqu INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0);
CREATE TABLE lv_huodong (id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,
  lingqu INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0);
CREATE TABLE ta_huodong (id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,
  lingqu INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0);
INSERT INTO jjc_huodong(id) VALUES (1), (2), (3);
INSERT INTO lv_huodong(id) VALUES (1), (2), (3);
INSERT INTO ta_huodong(id) VALUES (1), (2), (3);

-- the card to collect 20 of (CardCollectDialog)
CREATE TABLE card_collect (id INTEGER PRIMARY KEY, card_id INTEGER NOT NULL);
INSERT INTO card_collect VALUES (1, 23);

-- ---------------------------------------------------------------- missions
-- main (type 0), one class per chain: 1-12 levels, 25-28 five cards, 29-43 tower, 44-55 chapter bosses;
-- daily (type 1), each its own class: 56-63 = m1..m8, 64 = login, 65 = m10
CREATE TABLE missions (id INTEGER PRIMARY KEY, name TEXT NOT NULL, condition TEXT NOT NULL DEFAULT '',
  class INTEGER NOT NULL, type INTEGER NOT NULL, exp TEXT NOT NULL DEFAULT '', jinbi TEXT NOT NULL DEFAULT '',
  daoju TEXT NOT NULL DEFAULT '');
INSERT INTO missions (id, name, condition, class, type, exp, jinbi)
  WITH RECURSIVE m(id) AS (SELECT 1 UNION ALL SELECT id + 1 FROM m WHERE id < 12)
  SELECT id, '升级', '等级达到' || (id * 10) || '级', 1, 0, '', id * 5000 FROM m;
INSERT INTO missions (id, name, condition, class, type, exp, jinbi) VALUES
(25, '收集卡牌', '拥有5张白色卡牌', 2, 0, '', '10000'),
(26, '收集卡牌', '拥有5张绿色卡牌', 2, 0, '', '20000'),
(27, '收集卡牌', '拥有5张蓝色卡牌', 2, 0, '', '30000'),
(28, '收集卡牌', '拥有5张紫色卡牌', 2, 0, '', '40000');
INSERT INTO missions (id, name, condition, class, type, exp, jinbi)
  WITH RECURSIVE m(id) AS (SELECT 29 UNION ALL SELECT id + 1 FROM m WHERE id < 43)
  SELECT id, '试炼之塔', '试炼之塔达到第' || ((id - 28) * 10) || '层', 3, 0, '', (id - 28) * 10000 FROM m;
INSERT INTO missions (id, name, condition, class, type, exp, jinbi)
  WITH RECURSIVE m(id) AS (SELECT 44 UNION ALL SELECT id + 1 FROM m WHERE id < 55)
  SELECT id, '击败首领', '通关第' || (id - 43) || '章',  4, 0,
    CASE id - 43 WHEN 1 THEN 3000 WHEN 2 THEN 10000 ELSE (id - 45) * 20000 END, '' FROM m;
INSERT INTO missions (id, name, condition, class, type, exp, jinbi) VALUES
(56, '竞技达人', '竞技场胜利10次', 56, 1, '10000', ''),
(57, '勇闯试炼', '试炼之塔通过10层', 57, 1, '10000', ''),
(58, '绿色徽章', '获得10枚绿色徽章', 58, 1, '5000', ''),
(59, '蓝色徽章', '获得10枚蓝色徽章', 59, 1, '10000', ''),
(60, '紫色徽章', '获得10枚紫色徽章', 60, 1, '20000', ''),
(61, '征战副本', '通关普通关卡10次', 61, 1, '10000', ''),
(62, '精英挑战', '通关精英关卡5次', 62, 1, '10000', ''),
(63, '技能研习', '刷新技能3次', 63, 1, '10000', ''),
(64, '每日登录', '每天登录游戏', 64, 1, '', '1000'),
(65, '好友切磋', '与好友切磋3次', 65, 1, '5000', '');
-- the client's dead MissonDialog code reads "mission"
CREATE VIEW mission AS SELECT * FROM missions;

-- ---------------------------------------------------------------- client tables (read through BridgeListener)
-- cards: profession 0 z 战士, 1 f 法师, 2 c 刺客, 3 s 射手, 4 m 牧师; atk 0 = deals magic damage.
-- 1-10 badge shop (3, 1, 10, 8, 6 are the five roles), 11-22 diamond shop, 23-38 common cards
CREATE TABLE cards (id INTEGER PRIMARY KEY, name TEXT NOT NULL, "desc" TEXT NOT NULL DEFAULT '',
  profession INTEGER NOT NULL, type INTEGER NOT NULL DEFAULT 0, skill TEXT NOT NULL, atk INTEGER NOT NULL,
  atk_up INTEGER NOT NULL, def REAL NOT NULL, def_up REAL NOT NULL, hp INTEGER NOT NULL, hp_up INTEGER NOT NULL,
  magic REAL NOT NULL, magic_up REAL NOT NULL);
INSERT INTO cards (id, name, "desc", profession, type, skill, atk, atk_up, def, def_up, hp, hp_up, magic, magic_up) VALUES
(1, '火焰法师', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f1', 0, 0, 15, 1.5, 300, 30, 80, 8),
(2, '铁甲卫士', '身披重甲的战士，站在前排保护队友', 0, 0, 'z2', 60, 6, 40, 4, 600, 60, 0, 0),
(3, '狂战士', '身披重甲的战士，站在前排保护队友', 0, 0, 'z1', 60, 6, 40, 4, 600, 60, 0, 0),
(4, '暗影刺客', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c3', 80, 8, 20, 2, 400, 40, 0, 0),
(5, '精灵射手', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's1', 70, 7, 20, 2, 350, 35, 0, 0),
(6, '圣光牧师', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm2', 0, 0, 20, 2, 350, 35, 50, 5),
(7, '冰霜法师', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f3', 0, 0, 15, 1.5, 300, 30, 80, 8),
(8, '游侠', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's2', 70, 7, 20, 2, 350, 35, 0, 0),
(9, '德鲁伊', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm1', 0, 0, 20, 2, 350, 35, 50, 5),
(10, '影舞者', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c1', 80, 8, 20, 2, 400, 40, 0, 0),
(11, '龙骑士', '身披重甲的战士，站在前排保护队友', 0, 0, 'z3', 72, 7, 48, 4.8, 720, 72, 0, 0),
(12, '大法师', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f2', 0, 0, 18, 1.8, 360, 36, 96, 9.6),
(13, '夜刃', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c2', 96, 10, 24, 2.4, 480, 48, 0, 0),
(14, '神射手', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's4', 84, 8, 24, 2.4, 420, 42, 0, 0),
(15, '大主教', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm3', 0, 0, 24, 2.4, 420, 42, 60, 6),
(16, '圣骑士', '身披重甲的战士，站在前排保护队友', 0, 0, 'z1', 72, 7, 48, 4.8, 720, 72, 0, 0),
(17, '元素使', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f1', 0, 0, 18, 1.8, 360, 36, 96, 9.6),
(18, '刺客大师', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c3', 96, 10, 24, 2.4, 480, 48, 0, 0),
(19, '猎魔人', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's3', 84, 8, 24, 2.4, 420, 42, 0, 0),
(20, '先知', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm4', 0, 0, 24, 2.4, 420, 42, 60, 6),
(21, '战神', '身披重甲的战士，站在前排保护队友', 0, 0, 'z2', 72, 7, 48, 4.8, 720, 72, 0, 0),
(22, '魔导师', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f3', 0, 0, 18, 1.8, 360, 36, 96, 9.6),
(23, '步兵', '身披重甲的战士，站在前排保护队友', 0, 0, 'z2', 48, 5, 32, 3.2, 480, 48, 0, 0),
(24, '学徒', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f1', 0, 0, 12, 1.2, 240, 24, 64, 6.4),
(25, '盗贼', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c1', 64, 6, 16, 1.6, 320, 32, 0, 0),
(26, '弓兵', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's1', 56, 6, 16, 1.6, 280, 28, 0, 0),
(27, '修女', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm2', 0, 0, 16, 1.6, 280, 28, 40, 4),
(28, '盾兵', '身披重甲的战士，站在前排保护队友', 0, 0, 'z3', 48, 5, 32, 3.2, 480, 48, 0, 0),
(29, '术士', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f2', 0, 0, 12, 1.2, 240, 24, 64, 6.4),
(30, '斥候', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c2', 64, 6, 16, 1.6, 320, 32, 0, 0),
(31, '弩手', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's2', 56, 6, 16, 1.6, 280, 28, 0, 0),
(32, '医师', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm1', 0, 0, 16, 1.6, 280, 28, 40, 4),
(33, '枪兵', '身披重甲的战士，站在前排保护队友', 0, 0, 'z1', 48, 5, 32, 3.2, 480, 48, 0, 0),
(34, '巫师', '精通元素魔法的法师，擅长大范围魔法伤害', 1, 0, 'f3', 0, 0, 12, 1.2, 240, 24, 64, 6.4),
(35, '山贼', '来去无踪的刺客，给敌人致命一击', 2, 0, 'c3', 64, 6, 16, 1.6, 320, 32, 0, 0),
(36, '猎人', '百步穿杨的射手，从远处精确打击敌人', 3, 0, 's3', 56, 6, 16, 1.6, 280, 28, 0, 0),
(37, '祭司', '虔诚的牧师，为队友治疗伤势', 4, 0, 'm3', 0, 0, 16, 1.6, 280, 28, 40, 4),
(38, '骷髅兵', '身披重甲的战士，站在前排保护队友', 0, 0, 'z2', 48, 5, 32, 3.2, 480, 48, 0, 0);

-- skill: base skills (Skill1) keyed <profession letter><1..4>: lev1 = chance per turn in %, fanwei = targets,
-- xiaoguo = damage/heal multiplier, the digit picks the range picture (OffenseRange).
-- Specialisations (Skill2) keyed <letter><5..8> (CardsOvenDialog): lev1..lev4 = % by card_skill_lev, "&" in desc shows it.
CREATE TABLE skill (id TEXT PRIMARY KEY, name TEXT NOT NULL, type INTEGER NOT NULL DEFAULT 0,
  lev1 INTEGER NOT NULL DEFAULT 0, lev2 INTEGER NOT NULL DEFAULT 0, lev3 INTEGER NOT NULL DEFAULT 0, lev4 INTEGER NOT NULL DEFAULT 0,
  fanwei TEXT NOT NULL DEFAULT '', xiaoguo TEXT NOT NULL DEFAULT '0', "desc" TEXT NOT NULL DEFAULT '');
INSERT INTO skill (id, name, type, lev1, fanwei, xiaoguo, "desc") VALUES
('z1', '旋风斩', 0, 20, 'all', '0.6', '对全体敌人造成物理伤害'),
('z2', '横扫', 0, 25, 'pai_qian', '1.0', '对前排敌人造成物理伤害'),
('z3', '冲锋', 0, 25, 'lie', '1.2', '对同列敌人造成物理伤害'),
('f1', '暴风雪', 0, 20, 'all', '0.7', '对全体敌人造成魔法伤害'),
('f2', '烈焰十字', 0, 25, '+', '1.0', '对十字范围的敌人造成魔法伤害'),
('f3', '闪电链', 0, 25, 'random', '1.2', '对随机三个敌人造成魔法伤害'),
('c1', '利刃突袭', 0, 25, 'lie', '1.2', '对同列敌人造成物理伤害'),
('c2', '灵魂收割', 0, 25, 'random', '1.0', '对随机三个敌人造成物理伤害'),
('c3', '背刺', 0, 30, 'mo', '2.0', '对最后一个敌人造成大量物理伤害'),
('s1', '死亡弹幕', 0, 20, 'pai_qian', '1.0', '对前排敌人造成物理伤害'),
('s2', '穿甲弹', 0, 30, 'tou', '2.0', '对第一个敌人造成大量物理伤害'),
('s3', '贯穿射击', 0, 25, 'lie', '1.2', '对同列敌人造成物理伤害'),
('s4', '十字猎杀', 0, 25, '+', '1.0', '对十字范围的敌人造成物理伤害'),
('m1', '群体治疗', 0, 20, 'all', '0.8', '为全体队友恢复生命'),
('m2', '治疗术', 0, 30, 'one', '1.5', '为生命最低的队友恢复大量生命'),
('m3', '祈祷', 0, 25, 'random', '1.0', '为随机三个队友恢复生命'),
('m4', '毒雾', 0, 25, 'all_hurt', '0.5', '对全体敌人造成伤害');
INSERT INTO skill (id, name, type, lev1, lev2, lev3, lev4, "desc") VALUES
('z5', '坚韧', 1, 10, 15, 20, 30, '防御提高&'),
('z6', '耐久', 1, 10, 15, 20, 30, '生命上限提高&'),
('z7', '盾墙', 0, 10, 15, 20, 25, '攻击时有&的几率获得盾墙，受到的伤害减半'),
('z8', '格挡', 0, 10, 15, 20, 25, '攻击时有&的几率获得格挡'),
('f5', '智慧', 1, 10, 15, 20, 30, '法术提高&'),
('f6', '唤醒', 1, 5, 8, 12, 15, '全体队友的技能发动几率提高&'),
('f7', '奥术', 1, 10, 15, 20, 25, '技能发动几率提高&'),
('f8', '冰甲', 1, 10, 15, 20, 30, '防御提高&'),
('c5', '闪避', 1, 10, 15, 20, 25, '闪避几率&'),
('c6', '暴击', 1, 10, 15, 20, 25, '暴击几率&'),
('c7', '嗜血', 0, 10, 15, 20, 25, '攻击时有&的几率吸血'),
('c8', '凿击', 0, 10, 15, 20, 25, '攻击时有&的几率击晕目标'),
('s5', '强弓', 1, 10, 15, 20, 30, '攻击提高&'),
('s6', '狙击', 0, 10, 15, 20, 25, '攻击时有&的几率狙击目标'),
('s7', '毒箭', 0, 10, 15, 20, 25, '攻击时有&的几率使目标中毒'),
('s8', '速射', 0, 10, 15, 20, 25, '攻击时有&的几率使下次攻击提高50%'),
('m5', '圣光', 1, 10, 15, 20, 30, '法术提高&'),
('m6', '镜盾', 0, 10, 15, 20, 25, '攻击时有&的几率获得镜盾，反弹伤害'),
('m7', '虚无', 0, 10, 15, 20, 25, '攻击时有&的几率进入虚无，不受伤害'),
('m8', '护盾', 0, 10, 15, 20, 25, '攻击时有&的几率获得护盾，吸收伤害');

-- guan: stages 1-120 (6 chapters of 20, boss on stages 10 and 20), elite stages 121-132 (2 per chapter, all with a boss).
-- boss 'b<card id>', minions x1..x5 'x<card id>' or '0'; quality 1..15 = card quality (q-1)/3, star (q-1)%3;
-- diaoluo = boss drop chance; image = the thumbnail of the stage's boss or first minion ('<card id>t').
CREATE TABLE guan (id INTEGER PRIMARY KEY, diaoluo TEXT NOT NULL DEFAULT '0', gold INTEGER NOT NULL, exp INTEGER NOT NULL,
  boss TEXT NOT NULL DEFAULT '0', blv INTEGER NOT NULL DEFAULT 1, bquality INTEGER NOT NULL DEFAULT 1, image TEXT NOT NULL,
  xcount INTEGER NOT NULL, xquality INTEGER NOT NULL, lvb INTEGER NOT NULL, lvt INTEGER NOT NULL,
  x1 TEXT NOT NULL DEFAULT '0', x2 TEXT NOT NULL DEFAULT '0', x3 TEXT NOT NULL DEFAULT '0', x4 TEXT NOT NULL DEFAULT '0',
  x5 TEXT NOT NULL DEFAULT '0');
INSERT INTO guan (id, diaoluo, gold, exp, boss, blv, bquality, image, xcount, xquality, lvb, lvt, x1, x2, x3)
  WITH RECURSIVE g(id, c, s, elite, bossid, x, q, lv) AS (
    SELECT 1, 0, 1, 0, 0, 23, 1, 1
    UNION ALL
    SELECT id + 1,
      CASE WHEN id < 120 THEN id / 20 ELSE (id - 120) / 2 END,
      CASE WHEN id < 120 THEN id % 20 + 1 ELSE (id - 120) % 2 + 1 END,
      id >= 120,
      CASE WHEN id >= 120 THEN id - 109 WHEN id % 10 = 9 THEN (id + 1) / 10 ELSE 0 END,
      23 + (id + 1) * 3 % 16,
      CASE WHEN id < 120 THEN 1 + id / 20 * 2 + (id % 20 + 1) / 10 ELSE 3 + (id - 120) / 2 * 2 END,
      CASE WHEN id < 120 THEN 1 + id / 2 ELSE 10 + (id - 120) / 2 * 10 + (id - 120) % 2 * 5 END
    FROM g WHERE id < 132)
  SELECT id, CASE WHEN elite THEN '0.1' ELSE '0.04' END, 100 + id * 20 + elite * 2000, 20 + id * 5 + elite * 200,
    CASE WHEN bossid > 0 THEN 'b' || bossid ELSE '0' END, lv + 5, q + 2,
    CASE WHEN bossid > 0 THEN bossid ELSE x END || 't',
    1 + s / 5 + elite * 3, q, lv, lv + 2, 'x' || x, 'x' || (23 + (x - 22) % 16), 'x' || (23 + (x - 21) % 16)
  FROM g;

-- shop: hcoin = price in fen (0.01 yuan). type 0 = gift pack (bag tab 1), 1 = badge, 2 = consumable, 3 = diamonds (recharge)
CREATE TABLE shop (id INTEGER PRIMARY KEY, name TEXT NOT NULL, info TEXT NOT NULL DEFAULT '', type INTEGER NOT NULL,
  hcoin INTEGER NOT NULL DEFAULT 0, mcoin INTEGER NOT NULL DEFAULT 0, sellable INTEGER NOT NULL DEFAULT 0,
  usable INTEGER NOT NULL DEFAULT 0);
INSERT INTO shop (id, name, info, type, hcoin, mcoin, sellable, usable) VALUES
(273, '经验药水', '使用后获得5000经验', 2, 100, 0, 0, 1),
(274, '体力礼包', '内含5瓶体力药剂', 0, 400, 0, 0, 1),
(275, '经验礼包', '内含经验药水', 0, 400, 0, 0, 1),
(276, '金币礼包', '获得500000金币', 0, 400, 0, 0, 1),
(277, '白色徽章礼包', '获得100枚白色徽章', 0, 200, 0, 0, 1),
(278, '体力药剂', '恢复50点体力', 2, 100, 0, 0, 1),
(279, '紫色徽章礼包', '获得100枚紫色徽章', 0, 1000, 0, 0, 1),
(280, '蓝色徽章礼包', '获得100枚蓝色徽章', 0, 600, 0, 0, 1),
(281, '绿色徽章礼包', '获得100枚绿色徽章', 0, 400, 0, 0, 1),
(282, '白色徽章', '兑换白色卡牌', 1, 0, 0, 0, 0),
(283, '紫色徽章', '兑换紫色卡牌', 1, 0, 0, 0, 0),
(284, '蓝色徽章', '兑换蓝色卡牌', 1, 0, 0, 0, 0),
(285, '绿色徽章', '兑换绿色卡牌', 1, 0, 0, 0, 0),
(289, '60钻石', '充值获得60钻石', 3, 600, 0, 0, 0),
(290, '100钻石', '充值获得100钻石', 3, 1000, 0, 0, 0),
(299, '180钻石', '充值获得180钻石', 3, 1800, 0, 0, 0),
(300, '1钻石', '充值获得1钻石', 3, 10, 0, 0, 0),
(301, '230钻石', '充值获得230钻石', 3, 2000, 0, 0, 0),
(302, '300钻石', '充值获得300钻石', 3, 2500, 0, 0, 0);

-- lou: tower floors 1-151 (the top is 150; the client looks up pata + 1). Enemies are count random cards of
-- quality 1..15 at level id / 1.2, stats raised by jiacheng; zhanlipin (a badge) drops with chance jilv.
CREATE TABLE lou (id INTEGER PRIMARY KEY, lv INTEGER NOT NULL, quality INTEGER NOT NULL, count INTEGER NOT NULL,
  jiacheng TEXT NOT NULL DEFAULT '0', zhanlipin TEXT NOT NULL DEFAULT '', jilv TEXT NOT NULL DEFAULT '0');
INSERT INTO lou (id, lv, quality, count, jiacheng, zhanlipin, jilv)
  WITH RECURSIVE l(id) AS (SELECT 1 UNION ALL SELECT id + 1 FROM l WHERE id < 151)
  SELECT id, max(1, id * 5 / 6), min(15, 1 + (id - 1) / 10), min(9, 3 + (id - 1) / 25),
    printf('%.2f', (id - 1) / 10 * 0.05),
    CASE WHEN id % 10 = 0 THEN '紫色徽章' WHEN id % 5 = 0 THEN '蓝色徽章' ELSE '绿色徽章' END,
    CASE WHEN id % 10 = 0 THEN '0.3' WHEN id % 5 = 0 THEN '0.4' ELSE '0.5' END
  FROM l;

-- ---------------------------------------------------------------- legacy tables (only handlers that nothing calls use them)
CREATE TABLE t_user (id INTEGER PRIMARY KEY AUTOINCREMENT, loginname TEXT NOT NULL DEFAULT '', nickname TEXT NOT NULL DEFAULT '',
  lev INTEGER NOT NULL DEFAULT 1, mcoin INTEGER NOT NULL DEFAULT 0, hcoin INTEGER NOT NULL DEFAULT 0, tili INTEGER NOT NULL DEFAULT 0,
  mission_id INTEGER NOT NULL DEFAULT 0, mission_status INTEGER NOT NULL DEFAULT 0);
CREATE TABLE t_hero (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, lev INTEGER NOT NULL DEFAULT 1,
  exp INTEGER NOT NULL DEFAULT 0);
CREATE TABLE t_bag (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, goods_code TEXT NOT NULL DEFAULT '',
  count INTEGER NOT NULL DEFAULT 0, hero_id INTEGER);
CREATE TABLE t_friend (my_id INTEGER NOT NULL, your_id INTEGER NOT NULL);
CREATE TABLE t_rank (user_id INTEGER NOT NULL, rank INTEGER NOT NULL DEFAULT 0);
CREATE TABLE t_chat (id INTEGER PRIMARY KEY AUTOINCREMENT, my_id INTEGER NOT NULL, your_id INTEGER NOT NULL,
  content TEXT NOT NULL DEFAULT '', time TEXT NOT NULL DEFAULT '');
CREATE TABLE t_mission_reward (id INTEGER PRIMARY KEY AUTOINCREMENT, mission_id INTEGER NOT NULL,
  mission_exp INTEGER NOT NULL DEFAULT 0, mission_mcoin INTEGER NOT NULL DEFAULT 0, user_id INTEGER NOT NULL);
-- one row per user, one column per troop type (the names come from the client; none are known)
CREATE TABLE t_bingzhong (id INTEGER PRIMARY KEY);
