#!/usr/bin/env python3
"""Makes src/main/assets/weather.db, the province/city wheel data LocationBiz reads: table maincity
(_id, province, city), rows grouped by province in LocationBiz.createProvinceDatas' order, at most 10
cities a province (its cityArray[..][10]). Cities come from res/values/arrays_region.xml (districts for
the four municipalities), names without a trailing 市/区."""
import os, sqlite3, xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
PROVINCES = ["北京", "天津", "上海", "重庆", "安徽", "福建", "贵州", "甘肃", "广东", "广西", "河北", "河南", "黑龙江",
             "湖北", "湖南", "海南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "四川",
             "台湾", "西藏", "新疆", "云南", "浙江", "香港", "澳门"]
MUNICIPALITY = {"北京": "beijingshi", "天津": "tianjinshi", "上海": "shanghaishi", "重庆": "chongqingshi"}

res = ET.parse(os.path.join(ROOT, 'src/main/res/values/arrays_region.xml')).getroot()
arrays = [(a.get('name'), [i.text for i in a.findall('item')]) for a in res.findall('string-array')]
byname = dict(arrays)
full = byname['ChinaProvince']
# the province arrays follow ChinaProvince in its order
province_cities = {p: arrays[1 + i][1] for i, p in enumerate(full)}


def short(name):
    return name[:-1] if len(name) > 2 and name[-1] in '市区' else name


out = os.path.join(ROOT, 'src/main/assets/weather.db')
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute('CREATE TABLE maincity (_id INTEGER PRIMARY KEY, province TEXT, city TEXT)')
for p in PROVINCES:
    if p in MUNICIPALITY:
        cities = byname[MUNICIPALITY[p]]
    else:
        cities = province_cities[next(f for f in full if f.startswith(p))]
    for c in cities[:10]:
        db.execute('INSERT INTO maincity (province, city) VALUES (?, ?)', (p, short(c)))
db.commit()
db.execute('VACUUM')
db.close()
